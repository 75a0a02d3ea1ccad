/*
 * Logs in with the stored IM token, reporting the result via SendIMLoginResult.
 */
package cn.melberix.cv.imview

internal object LoginOnIMTokenReady : () -> Unit {
    override fun invoke() {
        with(CvIMManager) {
            login(imToken?.IMId, imToken?.imAccessToken, true,
                SendIMLoginResult)
        }
    }
}
