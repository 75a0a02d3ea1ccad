/*
 * Request body for a cat-coin reward: course id, action type and optional test-rating string.
 */
package com.melberix.lunar.catcoin.bean

import com.melberix.lunar.bean.NoProguard

data class CatCoinRequestBody(
    val courseId: Long, // 课程ID
    val behaviourType: String, // 用户行为类型 work完成课后作业，study完成课程阅读，share分享课程,exercise课后测试
    val level:String? // 课后测试评级：3星question1，2星question2，1星question3
) : NoProguard
