package app.camerax

class InstanceRegistrar(val joinEvent: InstanceRegistry = InstanceRegistry())
