package cn.melberix.cv.imview.entity

/**
 * Stages count up from 0 to SUCCESS, and every failure code is negative.
 */
enum class SendStatus(val status: Int) {
    UPLOADING(0),   //upload
    CHECKING(1),   //check
    SENDING(2),    //send
    SAVING(3),  //save
    SUCCESS(4), //success

    UPLOAD_FAILED(-1),//File upload failed
    SEND_FAILED(-2),//Message sending failed
    SAVE_FAILED(-3),//save failed
    CHECK_FAILED(-4),//check failed
    CHECK_NOT_PASSED(-11),//Content check not passed
}
