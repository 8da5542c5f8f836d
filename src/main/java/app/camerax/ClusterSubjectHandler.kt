/*
 * Wraps a recording handler and keeps that handler, with nothing else.
 */
package app.camerax

class ClusterSubjectHandler(val handler: RecordingHandler)
