/*
 * Classifies one hand from its 21 normalized landmarks into a gesture name for the gesture
 * library's custom recognizer hook. recognize turns joint angles into straight or bent flags for
 * each finger. It measures the thumb-to-index tip gap against palm length and tests whether the
 * thumb and index directions are parallel. It then tries the gestures in a fixed priority order
 * and returns the first match. If nothing matches, it falls back to a fist check, then an
 * index-pointing direction, then unknown. The distance and angle helpers keep no state, so one
 * instance can serve any number of frames.
 */
package com.melberix.toolssdk.evolving.android.function.handguesture

import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.google.mediapipe.tasks.components.containers.NormalizedLandmark
import com.taltaria.jdcrcameragesture.data.GestureName
import com.taltaria.jdcrcameragesture.exception.JdcrUnrecognizedException
import com.taltaria.jdcrcameragesture.recognizer.CustomRecognizer
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.max
import kotlin.math.sqrt

/**
 * 自定义手势识别
 */
class CTCustomGestureRecognizer : CustomRecognizer {

    /**
     * Only a list of fewer than 21 landmarks yields a failure; every other outcome, including no
     * match, is a success holding a name, so callers must treat "unknown" as a normal result.
     */
    override fun recognize(h: List<NormalizedLandmark>): Result<GestureName> {
        CTLog.vGesture("进入工具自定义手势识别")
        if (h.size < 21)
            return Result.failure(JdcrUnrecognizedException(506, "关节数不够21个"))

        // 掌长（手掌基线长度，用于距离判断的相对参考）
        val palmLen2D = distance2D(h[0], h[9])
        // The 3D length scales the pinch, touch and six thresholds, and the 2D length scales the
        // fist threshold, so the checks do not depend on how large the hand appears.
        val palmLen3D = distance3D(h[0], h[9])
        // A near-zero palm length means landmarks 0 and 9 coincide; returning early avoids scaling
        // every threshold by zero.
        if (palmLen2D < 1e-6f) return Result.success(GestureName("unknown"))

        // ---- 角度判断（仅用于手指伸直/弯曲状态）----
        val thumbExt = jointAngle(h[2], h[3], h[4]) > 140f
        // Each angle is taken at the finger's second landmark, between its base and its tip,
        // skipping the joint in between; e.g. base 5, vertex 6, tip 8 for the index.
        val indexAngle = jointAngle(h[5], h[6], h[8])
        val middleAngle = jointAngle(h[9], h[10], h[12])
        val ringAngle = jointAngle(h[13], h[14], h[16])
        val pinkyAngle = jointAngle(h[17], h[18], h[20])

        // A finger counts as straight only when its 2D angle exceeds 140 and its 3D angle exceeds
        // 155, so a finger that looks straight in projection but bends in depth is rejected.
        val indexExt = indexAngle > 140f && jointAngle3D(
            h[5],
            h[6],
            h[8]
        ) > 155f
        val middleExt = middleAngle > 140f && jointAngle3D(
            h[9],
            h[10],
            h[12]
        ) > 155f
        val ringExt = ringAngle > 140f && jointAngle3D(
            h[13],
            h[14],
            h[16]
        ) > 155f
        val pinkyExt = pinkyAngle > 140f && jointAngle3D(
            h[17],
            h[18],
            h[20]
        ) > 155f
        // 小拇指额外用深度(z)判断是否伸出
        val pinkyActive = pinkyExt || (h[17].z() - h[20].z()) > 0.04f

        // ---- 拇指与小指的横向分量（用于六的方向判断）----
        val dx = h[4].x() - h[20].x()
        val dy = h[4].y() - h[20].y()
        // The thumb-tip-to-pinky-tip offset must be mostly horizontal; e.g. dx 0.20 and dy 0.15
        // passes because 0.15 × 1.1 = 0.165 is below 0.20.
        val thumb6XDominant = abs(dx) > abs(dy) * 1.1f

        // ---- 辅助条件：中指弯曲、食指半伸 ----
        val middleParallel = middleAngle < 140f
        // Both bounds use 2D angles only: index above 120 counts as half open, and middle below
        // 140 counts as bent.
        val indexHalfOpen = indexAngle > 120f

        // ---- 关键：拇指指尖(4)与食指指尖(8)的 3D 距离 ----
        val tipDist3D = distance3D(h[4], h[8])
        distance3D(h[4], h[7])
        // Both thresholds are fractions of the 3D palm length; with a palm of 0.20, a pinch needs
        // a tip gap under 0.09 and touching needs under 0.14, so every pinch is also touching.
        val isPinch = tipDist3D < palmLen3D * 0.45f // 拇指和食指之间的距离
        val isTouching = tipDist3D < palmLen3D * 0.70f
        // ---- 爱心：用向量叉积判定平行 ----
        // 拇指指骨方向 -> 食指指骨方向，叉积模长/乘积 < 0.6 即方向接近
        val tiVx = h[4].x() - h[2].x(); val tiVy = h[4].y() - h[2].y()
        val ftVx = h[8].x() - h[5].x(); val ftVy = h[8].y() - h[5].y()
        // This is the z of the 2D cross product of thumb 2→4 and index 5→8. Dividing it by both
        // lengths gives the sine of the angle between them, which is 0 for same or opposite
        // directions.
        val crossZ = abs(tiVx * ftVy - tiVy * ftVx)
        val tiLen = sqrt(tiVx * tiVx + tiVy * tiVy); val ftLen = sqrt(ftVx * ftVx + ftVy * ftVy)
        // If either vector has near-zero length the sine is set to 0, so the pair counts as
        // parallel.
        val sinTI = if (tiLen > 1e-6f && ftLen > 1e-6f) crossZ / (tiLen * ftLen) else 0f
        // A sine of 0.6 is about 37 degrees, so directions within roughly 37 degrees, or within
        // that of opposite, count as parallel.
        val isParallel = sinTI < 0.6f

        // ---- 调试日志 ----
        CTLog.vGesture(
            "===== 手势数据 =====\n" +
            "拇指: 2D=${f(jointAngle(h[2], h[3], h[4]))} 3D=${f(jointAngle3D(h[2], h[3], h[4]))} max=${f(max(jointAngle(h[2], h[3], h[4]), jointAngle3D(h[2], h[3], h[4])))} ext=$thumbExt\n" +
            "食指: 2D=${f(jointAngle(h[5], h[6], h[8]))} 3D=${f(jointAngle3D(h[5], h[6], h[8]))} max=${f(indexAngle)} ext=$indexExt\n" +
            "中指: 2D=${f(jointAngle(h[9], h[10], h[12]))} 3D=${f(jointAngle3D(h[9], h[10], h[12]))} max=${f(middleAngle)} ext=$middleExt\n" +
            "无名: 2D=${f(jointAngle(h[13], h[14], h[16]))} 3D=${f(jointAngle3D(h[13], h[14], h[16]))} max=${f(ringAngle)} ext=$ringExt\n" +
            "小指: 2D=${f(jointAngle(h[17], h[18], h[20]))} 3D=${f(jointAngle3D(h[17], h[18], h[20]))} max=${f(pinkyAngle)} ext=$pinkyExt active=$pinkyActive\n" +
            "捏合: isPinch=$isPinch thumbNearIdx=$isTouching tipDist3D=${f(tipDist3D)} 阈值0.7=${f(palmLen3D * 0.70f)}\n" +
            "交叉: sinTI=${f(sinTI)} parallel=$isParallel\n" +
            "掌宽: 2D=${f(palmLen2D)} 3D=${f(palmLen3D)}\n" +
            "关键坐标: h4(${f(h[4].x())},${f(h[4].y())},${f(h[4].z())}) h8(${f(h[8].x())},${f(h[8].y())},${f(h[8].z())}) h12(${f(h[12].x())},${f(h[12].y())},${f(h[12].z())})\n" +
            "✌️条件: indexExt=$indexExt middleExt=$middleExt !ringExt=${!ringExt} !pinkyExt=${!pinkyExt} !thumbExt=${!thumbExt}\n" +
            "===================="
        )

        // ==================== 手势识别（按优先级） ====================
        // 优先级：爱心 > OK > 胜利 > 张开手掌 > 六 > 握拳 > 比划方向

        // 0. ❤️ 爱心：拇指与食指平行且靠近 + 食指半伸、中指弯曲 + 无名指/小指未伸直
        if (isTouching && isParallel && indexHalfOpen && middleParallel && !ringExt && !pinkyExt) {
            // The first matching check returns, so a pose meeting several conditions gets the
            // earliest name in this order.
            return Result.success(GestureName("fingerHeart"))
        }

        // 1. 👌 OK：拇指与食指捏合（指尖距离近），其余三指(中/无名/小)同时伸直
        if (isPinch && middleExt && ringExt && pinkyExt) {
            // OK places no condition on the index finger. Because it needs middle, ring and pinky
            // straight, it must come before Open_Palm, which needs those three too.
            return Result.success(GestureName("ok"))
        }

        // 2. ✌️胜利：食指+中指伸直，无名+小指未伸直
        if (indexExt && middleExt && !ringExt &&!pinkyExt) {
            // The thumb state is not checked here, although the log prints it.
            return Result.success(GestureName("Victory"))
        }

        //3. 有食指和中指加上无名和小指 4个手指都出来的 张开手掌
        if(indexExt && middleExt && ringExt && pinkyExt) {
           // The thumb is not checked, so a hand with a tucked thumb still counts as an open palm.
           return Result.success(GestureName("Open_Palm"))
        }

        // 4. 拇指伸出 + 食指/中指/无名指未伸直：
        //    小指伸出且拇指与小指横向分开 → 六；拇指指尖离食指指尖过远 → unknown
        if (thumbExt && !indexExt && !middleExt && !ringExt) {
            // Six uses pinkyActive rather than pinkyExt, so it also accepts a pinky whose tip z is
            // more than 0.04 below its base z.
            if (pinkyActive && thumb6XDominant) {
                return Result.success(GestureName("sixSixSix"))
            } else if (tipDist3D > palmLen3D * 1.10f) {
                return Result.success(GestureName("unknown"))
            }
        }

        // 5. ✊ 握拳：所有手指角度都不大，或指尖都收拢到掌心
        val allFingersCurled = indexAngle < 130f && middleAngle < 130f &&
                ringAngle < 130f && pinkyAngle < 130f
        // Each distance runs from a finger's base to its own tip. Under 0.35 of the 2D palm
        // length, e.g. 0.07 for a palm of 0.20, the tip counts as folded in.
        val indexToMiddle = distance2D(h[5], h[8])
        val middleToRing = distance2D(h[9], h[12])
        val ringToPinky = distance2D(h[13], h[16])
        val pinkyToWrist = distance2D(h[17], h[20])
        val fistThreshold = palmLen2D * 0.35f
        val tipsCloseToPalm = indexToMiddle < fistThreshold && middleToRing < fistThreshold &&
                ringToPinky < fistThreshold && pinkyToWrist < fistThreshold

        // 未握拳时的兜底：判断比划方向
        if (!(allFingersCurled || tipsCloseToPalm)) {
            // 食指伸直 + 其他手指都未伸直 + 未捏合 = 比划方向
            if (indexExt && !middleExt && !ringExt && !pinkyExt  && !isPinch) {
                // One axis must dominate the other by 1.2 times. For example, dx −0.10 and dy 0.05
                // gives pointLeft, while dx 0.10 and dy 0.09 matches neither and ends as unknown.
                val dxPt = h[8].x() - h[5].x()  // 食指根部→指尖 x 偏移
                val dyPt = h[8].y() - h[5].y()  // 食指根部→指尖 y 偏移
                if (abs(dxPt) > abs(dyPt) * 1.2f) {
                    if (dxPt < 0f) return Result.success(GestureName("pointLeft"))
                    if (dxPt > 0f) return Result.success(GestureName("pointRight"))
                } else if (abs(dyPt) > abs(dxPt) * 1.2f) {
                    // 图像坐标 y 向下为正
                    if (dyPt > 0f) return Result.success(GestureName("pointDown"))
                    if (dyPt < 0f) return Result.success(GestureName("Pointing_Up"))
                }
            }
            CTLog.vGesture("自定义识别什么都没识别到")
            // Reached when neither a fist nor a clear pointing direction applies.
            return Result.success(GestureName("unknown"))
        }

        // 执行到这里说明 allFingersCurled || tipsCloseToPalm 成立
        return Result.success(GestureName("Closed_Fist"))
    }

    /**
     * Straight-line distance in the normalized image plane, ignoring z.
     */
    fun distance2D(a: NormalizedLandmark, b: NormalizedLandmark): Float {
        val dx = a.x() - b.x()
        val dy = a.y() - b.y()
        return sqrt(dx * dx + dy * dy)
    }

    fun distance3D(a: NormalizedLandmark, b: NormalizedLandmark): Float {
        val dx = a.x() - b.x()
        val dy = a.y() - b.y()
        val dz = a.z() - b.z()
        return sqrt(dx * dx + dy * dy + dz * dz)
    }

    /**
     * 计算关节角度（2D 投影空间）。
     */
    fun jointAngle(a: NormalizedLandmark, b: NormalizedLandmark, c: NormalizedLandmark): Float {
        val abx = a.x() - b.x()
        val aby = a.y() - b.y()
        val cbx = c.x() - b.x()
        val cby = c.y() - b.y()
        val dot = abx * cbx + aby * cby
        val magAb = sqrt(abx * abx + aby * aby)
        val magCb = sqrt(cbx * cbx + cby * cby)
        // A zero-length segment is treated as a straight 180-degree joint rather than dividing by
        // zero.
        if (magAb < 1e-6f || magCb < 1e-6f) return 180f
        // Clamping keeps rounding from pushing the cosine outside −1..1, which would make acos
        // return NaN.
        val cosAngle = (dot / (magAb * magCb)).coerceIn(-1f, 1f)
        return Math.toDegrees(acos(cosAngle).toDouble()).toFloat()
    }

    /**
     * Formats a value to two decimals for the debug log only, using the default locale.
     */
    fun f(v: Float): String = String.format("%.2f", v)

    /**
     * 计算关节角度（真实 3D 空间）。
     */
    fun jointAngle3D(a: NormalizedLandmark, b: NormalizedLandmark, c: NormalizedLandmark): Float {
        val abx = a.x() - b.x()
        val aby = a.y() - b.y()
        val abz = a.z() - b.z()
        val cbx = c.x() - b.x()
        val cby = c.y() - b.y()
        val cbz = c.z() - b.z()
        val dot = abx * cbx + aby * cby + abz * cbz
        val magAb = sqrt(abx * abx + aby * aby + abz * abz)
        val magCb = sqrt(cbx * cbx + cby * cby + cbz * cbz)
        // Same zero-length guard as the 2D version, now including z.
        if (magAb < 1e-6f || magCb < 1e-6f) return 180f
        val cosAngle = (dot / (magAb * magCb)).coerceIn(-1f, 1f)
        return Math.toDegrees(acos(cosAngle).toDouble()).toFloat()
    }
}
