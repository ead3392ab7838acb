package app.gauge

import android.content.Context

/**
 * 单关键帧包装类；以上下文构造时保存仪表盘绘制所需的上下文与速度。
 */
class KeyframeWrapper {
    @JvmField val keyframe: Any
    @JvmField var progress: Float

    constructor(context: Context, kind: Int, progress: Float) {
        keyframe = context
        this.progress = progress
    }

    /* Lottie internals (KeyframesWrapper over a keyframe list), not part of this app's build:
    /**
     * An empty list throws here. Progress starts at -1, so the first real call to a() stores its
     * value.
     */
    constructor(list: List<a_2<Float>>) {
        progress = -1f
        keyframe = list[0]
    }

    override fun a(progress: Float): Boolean {
        // Returns true only for a repeated progress; a new value is stored.
        if (this.progress == progress) return true
        this.progress = progress
        return false
    }

    /**
     * Fails the cast when built with the Context constructor.
     */
    override fun c(): a_2<Float> = keyframe as a_2<Float>

    override fun d(progress: Float): Boolean =
        !(keyframe as a_2<Float>).c()

    override fun e(): Float =
        (keyframe as a_2<Float>).b()

    override fun h(): Float =
        (keyframe as a_2<Float>).a()

    override fun isEmpty() = false
    */
}
