/*
 * Holds an instance registry, which is a new empty one unless one is passed in.
 */
package app.camerax

class InstanceRegistrar(val registry: InstanceRegistry = InstanceRegistry())
