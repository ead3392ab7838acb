package pool

import actions.ActionRunnable

/**
 * An [ObjectPool] whose acquire, release and releaseUnique run while holding [lock].
 */
class SynchronizedObjectPool(maxSize: Int) : ObjectPool(maxSize) {
  /**
   * Every override locks this object, so acquire, release and releaseUnique calls on one pool
   * never interleave.
   */
  val lock = Object();

  override fun acquire(): Any? {
    synchronized(lock) {
      return super.acquire()
    }
  }

  override fun release(instance: ActionRunnable) {
    synchronized(lock) {
      super.release(instance)
    }
  }

  override fun releaseUnique(instance: Any): Boolean {
    synchronized(lock) {
      return super.releaseUnique(instance)
    }
  }
}
