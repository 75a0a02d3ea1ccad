/*
 * Callbacks for permission requests, captured or picked media results, and camera errors.
 */
package cn.melberix.cvcamerax

interface CameraxFragmentListener {

  fun permissionsInterceptor(
    type: Int,
    callback: (requestCallbackStatus: Int) -> Unit
  )

  fun sourceResult(data: ArrayList<SourceData>, isSaved: Boolean)

  fun errorResult(error: String?)

}
