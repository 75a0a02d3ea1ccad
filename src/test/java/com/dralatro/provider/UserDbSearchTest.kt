package com.dralatro.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.dralatro.provider.mhc.info.DbConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The Dralatro user database: the signed-in user is read from the device's personal centre, with
 * the stage, grade and school of the books table merged in; without the personal centre there is
 * no user, and a user without a books row keeps the profile only.
 */
@RunWith(RobolectricTestRunner::class)
class UserDbSearchTest {

    /** The device's personal centre (another app), with the rows it has. */
    class PersonalCentre : ContentProvider() {
        companion object {
            var books: Array<Any?>? = null
        }

        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            when (uri.lastPathSegment) {
                "mhc_user_data" -> MatrixCursor(arrayOf("uid", "username", "realname", "accessToken", "accessTokenExpire", "gender")).apply {
                    addRow(arrayOf(5001, "kid01", "Xiaoming", "tok-1", 1700000000L, 1))
                }
                else -> MatrixCursor(arrayOf("stage", "grade", "gradeStr", "schoolId", "schoolName")).apply {
                    books?.let { addRow(it) }
                }
            }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun theUserIsReadWithBooksMergedAndNoneWithoutThePersonalCentre() {
        UserDbSearch.userInfoDb = null
        val search = UserDbSearch.getInstance(RuntimeEnvironment.getApplication())
        assertNull(search.userInfo)

        Robolectric.setupContentProvider(PersonalCentre::class.java, DbConstants.AUTHORITY)
        PersonalCentre.books = null
        val profileOnly = search.userInfo
        assertEquals(5001, profileOnly.uid)
        assertEquals("Xiaoming", profileOnly.realName)
        assertEquals("tok-1", profileOnly.token)
        assertEquals(1700000000L, profileOnly.tokenExpire)
        assertNull(profileOnly.schoolName)

        PersonalCentre.books = arrayOf(2, 4, "四年级", 88, "Sunshine Primary")
        val user = search.userInfo
        assertEquals(5001, user.uid)
        assertEquals(1, user.gender)
        assertEquals(4, user.gradeInt)
        assertEquals("四年级", user.gradeStr)
        assertEquals(88, user.schoolId)
        assertEquals("Sunshine Primary", user.schoolName)
    }
}
