/*
 * Declares no fields or methods; it is an empty type.
 */
package com.melberix.cmlog.data.resp;

public class UploadLogRequest {
}
