package pool

/**
 * An [ObjectPool] whose acquire and releaseUnique run while holding [lock].
 */
class SynchronizedObjectPool(maxSize: Int) : ObjectPool(maxSize) {
  /**
   * Both overrides lock this object, so acquire and releaseUnique calls on one pool never
   * interleave.
   */
  val lock = Object();

  override fun acquire(): Any? {
    synchronized(lock) {
      return super.acquire()
    }
  }

  override fun releaseUnique(instance: Any): Boolean {
    synchronized(lock) {
      return super.releaseUnique(instance)
    }
  }
}
