/*
 * Reads a user profile from two content providers and merges it into one UserBaseInfo. getUserInfo
 * calls getUserInfoFromDatabase, which queries DbConstants.USER_INFO_CONTENT_URI through
 * PrivacyProxyResolver.Proxy and copies the first row's columns. It then closes that cursor and
 * passes the object to getUserBooksFromDatabase, which adds stage, grade, school and region fields
 * from a second provider. Both readers take only the first row and skip any column the cursor
 * lacks, leaving that field at its UserBaseInfo default. A lazily created shared instance keeps
 * the context from the first getInstance call, and LogD prints only when showDebugInfo is set.
 */
package com.dralatro.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.melberix.lunar.hook.PrivacyProxyResolver;
import com.dralatro.provider.mhc.info.DbConstants;
import com.dralatro.provider.mhc.info.UserBaseInfo;

public class UserDbSearch {
    /**
     * The shared instance, set by the first getInstance call. Later calls return it unchanged and
     * ignore their context argument.
     */
    public static UserDbSearch userInfoDb;
    /**
     * The context whose ContentResolver runs both provider queries.
     */
    public Context mContext=null;
    public final String TAG="----UserInfoDb----";
    // 年级显示名称
    public String[] gradeStr = new String[]{"\u4e00\u5e74\u7ea7", "\u4e8c\u5e74\u7ea7", "\u4e09\u5e74\u7ea7", "\u56db\u5e74\u7ea7",
            "\u4e94\u5e74\u7ea7", "\u516d\u5e74\u7ea7", "\u4e03\u5e74\u7ea7", "\u516b\u5e74\u7ea7",
            "\u4e5d\u5e74\u7ea7", "\u9ad8\u4e00", "\u9ad8\u4e8c", "\u9ad8\u4e09"};

    public UserDbSearch(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * Creates the instance only when none exists yet. The context from that first call is used for
     * every later query.
     */
    public static UserDbSearch getInstance(Context context) {
        if (null == userInfoDb) {
            userInfoDb = new UserDbSearch(context);
        }
        return userInfoDb;
    }

    /**
     * Returns null when the user provider gives no cursor or no rows. Otherwise it returns the
     * user object with any books fields added.
     */
    public UserBaseInfo getUserInfo() {
        UserBaseInfo userInfo = getUserInfoFromDatabase();
        return userInfo;
    }

    public final UserBaseInfo getUserInfoFromDatabase() {
        LogD(TAG,"mhc----------getUserInfoF\tromDatabase()");
        Uri uri = DbConstants.USER_INFO_CONTENT_URI;
        // Queries every column with no selection or sort order. The result may be null, which the
        // check below handles the same way as an empty cursor.
        Cursor mUserCursor = PrivacyProxyResolver.Proxy.query(mContext.getContentResolver(), uri, null, null, null, null);
        if (mUserCursor != null && mUserCursor.moveToFirst()) {
            UserBaseInfo userInfo = new UserBaseInfo();
            // getColumnIndex gives -1 for a column the provider doesn't expose. Each copy below is
            // therefore guarded by index >= 0, and a missing column leaves that field untouched.
            int mUIDIndex = mUserCursor.getColumnIndex("uid");
            int mUserNameIndex = mUserCursor.getColumnIndex("username");
            int mRealNameIndex = mUserCursor.getColumnIndex("realname");
            int mPasswordIndex = mUserCursor.getColumnIndex("password");
            int mTokenIndex = mUserCursor.getColumnIndex("accessToken");
            int mTokenExpireIndex = mUserCursor.getColumnIndex("accessTokenExpire");
            int mClassTokenIndex = mUserCursor.getColumnIndex("classToken");
            int mPhotoUriIndex = mUserCursor.getColumnIndex("photoUri");
            int mGenderIndex = mUserCursor.getColumnIndex("gender");
            int mGenderStrIndex = mUserCursor.getColumnIndex("genderStr");
            int mBirth_yIndex = mUserCursor.getColumnIndex("birth_y");
            int mBirth_mIndex = mUserCursor.getColumnIndex("birth_m");
            int mBirth_dIndex = mUserCursor.getColumnIndex("birth_d");
            int mMoneyIndex = mUserCursor.getColumnIndex("money");
            int mBeanIndex = mUserCursor.getColumnIndex("bean");
            int mMobileIndex = mUserCursor.getColumnIndex("mobile");
            int mRegdataIndex = mUserCursor.getColumnIndex("regdate");
            int mUidStrIndex = mUserCursor.getColumnIndex("uid_str");
            int mUidParentIndex = mUserCursor.getColumnIndex("uid_parent");
            int mGradeOrgIndex = mUserCursor.getColumnIndex("grade_org");
            int mSubmemberDataIndex = mUserCursor.getColumnIndex("submember_data");

            int mAuthUidIndex = mUserCursor.getColumnIndex("third_auth_uid");
            int mAuthTokenIndex = mUserCursor.getColumnIndex("third_auth_token");
            int mAuthExpireInIndex = mUserCursor.getColumnIndex("third_auth_expire_in");
            int mAuthOkTimeIndex = mUserCursor.getColumnIndex("third_auth_ok_time");

            // The third-party auth values and submember data go through setters; the remaining
            // columns are written straight into public fields.
            if (mAuthUidIndex >= 0) {
                String str = mUserCursor.getString(mAuthUidIndex);
                userInfo.setThirdAuthUid(str);
            }
            if (mAuthTokenIndex >= 0) {
                String str = mUserCursor.getString(mAuthTokenIndex);
                userInfo.setThirdAuthToken(str);
            }

            if (mAuthExpireInIndex >= 0) {
                long ldata = mUserCursor.getLong(mAuthExpireInIndex);
                userInfo.setThirdAuthExpireIn(ldata);
            }
            if (mAuthOkTimeIndex >= 0) {
                long ldata = mUserCursor.getLong(mAuthOkTimeIndex);
                userInfo.setThirdAuthOkTime(ldata);
            }

            if (mSubmemberDataIndex >= 0) {
                String str = mUserCursor.getString(mSubmemberDataIndex);
                userInfo.setSubmemberData(str);
            }
            if (mRegdataIndex >= 0) {
                long ldata = mUserCursor.getLong(mRegdataIndex);
                userInfo.regdate = ldata;
            }
            if (mUidStrIndex >= 0) {
                userInfo.uidStr = mUserCursor.getString(mUidStrIndex);
            }
            if (mUidParentIndex >= 0) {
                userInfo.uidParent = mUserCursor.getString(mUidParentIndex);
            }
            if (mGradeOrgIndex >= 0) {
                userInfo.gradeOrg = mUserCursor.getInt(mGradeOrgIndex);
            }
            if (mUIDIndex >= 0) {
                userInfo.uid = mUserCursor.getInt(mUIDIndex);
            }
            if (mUserNameIndex >= 0) {
                userInfo.userName = mUserCursor.getString(mUserNameIndex);
            }
            if (mRealNameIndex >= 0) {
                userInfo.realName = mUserCursor.getString(mRealNameIndex);
            }
            if (mPasswordIndex >= 0) {
                userInfo.passWord = mUserCursor.getString(mPasswordIndex);
            }
            if (mTokenIndex >= 0) {
                userInfo.token = mUserCursor.getString(mTokenIndex);
            }
            if (mTokenExpireIndex >= 0) {
                // Only the token expiry read is wrapped. If getLong throws here, the trace is
                // printed and tokenExpire keeps its default; the other reads have no such guard.
                try {
                    userInfo.tokenExpire = mUserCursor.getLong(mTokenExpireIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (mClassTokenIndex >= 0) {
                userInfo.class_token = mUserCursor.getString(mClassTokenIndex);
            }
            if (mPhotoUriIndex >= 0) {
                userInfo.photoUri = mUserCursor.getString(mPhotoUriIndex);
            }
            if (mGenderIndex >= 0) {
                userInfo.gender = mUserCursor.getInt(mGenderIndex);
            }
            if (mGenderStrIndex >= 0) {
                userInfo.genderStr = mUserCursor.getString(mGenderStrIndex);
            }
            if (mBirth_yIndex >= 0) {
                userInfo.birthYear = mUserCursor.getInt(mBirth_yIndex);
            }
            if (mBirth_mIndex >= 0) {
                userInfo.birthMonth = mUserCursor.getInt(mBirth_mIndex);
            }
            if (mBirth_dIndex >= 0) {
                userInfo.birthDay = mUserCursor.getInt(mBirth_dIndex);
            }
            if (mMoneyIndex >= 0) {
                userInfo.money = mUserCursor.getInt(mMoneyIndex);
            }
            if (mBeanIndex >= 0) {
                userInfo.bean = mUserCursor.getInt(mBeanIndex);
            }
            if (mMobileIndex >= 0) {
                userInfo.mobile = mUserCursor.getString(mMobileIndex);
            }
            // The user cursor is closed before the second query opens. The books step fills more
            // fields on this same object and returns it.
            mUserCursor.close();
            return getUserBooksFromDatabase(userInfo);
        } else {
            // A null cursor and an empty one both end in null; only a non-null cursor needs
            // closing.
            if (null != mUserCursor) {
                mUserCursor.close();
            }
            return null;
        }
    }

    /**
     * Fills stage, grade, school and region IDs and names from the first row of the books
     * provider, matching columns by name with the same >= 0 guard. It always returns the object it
     * was given, so an absent or empty books table leaves only the user fields set. userInfo must
     * be non-null whenever that provider has rows, since fields are written to it.
     */
    public final UserBaseInfo getUserBooksFromDatabase(UserBaseInfo userInfo) {
        Cursor mCursor;
        // Unlike the user query, this URI is parsed from a literal rather than taken from
        // DbConstants.
        Uri uri = Uri.parse("content://com.dralatro.personal.personalProvider/mhc_user_books_data");
        mCursor = PrivacyProxyResolver.Proxy.query(mContext.getContentResolver(), uri, null, null, null, null);

        if (null != mCursor && mCursor.moveToFirst()) {
            int userBooksStageIndex = mCursor.getColumnIndex("stage");
            int userBooksGradeIntIndex = mCursor.getColumnIndex("grade");
            int userBooksGradeStrIndex = mCursor.getColumnIndex("gradeStr");
            int userBooksSchoolIdIndex = mCursor.getColumnIndex("schoolId");
            int userBooksNameIndex = mCursor.getColumnIndex("schoolName");

            int userBooksProvIdIndex = mCursor.getColumnIndex("provinceId");
            int userBooksCityIdIndex = mCursor.getColumnIndex("cityId");
            int userBooksDistrictIdIndex = mCursor.getColumnIndex("districtId");

            int userBooksProvIndex = mCursor.getColumnIndex("provStr");
            int userBooksCityIndex = mCursor.getColumnIndex("cityStr");
            int userBooksDistrictIndex = mCursor.getColumnIndex("districtStr");

            if (userBooksStageIndex >= 0) {
                userInfo.stage = mCursor.getInt(userBooksStageIndex);
            }
            if (userBooksGradeIntIndex >= 0) {
                userInfo.gradeInt = mCursor.getInt(userBooksGradeIntIndex);
            }
            if (userBooksGradeStrIndex >= 0) {
                userInfo.gradeStr = mCursor.getString(userBooksGradeStrIndex);
            }
            if (userBooksSchoolIdIndex >= 0) {
                userInfo.schoolId = mCursor.getInt(userBooksSchoolIdIndex);
            }
            if (userBooksNameIndex >= 0) {
                userInfo.schoolName = mCursor.getString(userBooksNameIndex);
            }
            if (userBooksProvIdIndex >= 0) {
                userInfo.provId = mCursor.getInt(userBooksProvIdIndex);
            }
            if (userBooksCityIdIndex >= 0) {
                userInfo.cityId = mCursor.getInt(userBooksCityIdIndex);
            }
            if (userBooksDistrictIdIndex >= 0) {
                userInfo.districtId = mCursor.getInt(userBooksDistrictIdIndex);
            }

            if (userBooksProvIndex >= 0) {
                userInfo.provStr = mCursor.getString(userBooksProvIndex);
            }
            if (userBooksCityIndex >= 0) {
                userInfo.cityStr = mCursor.getString(userBooksCityIndex);
            }
            if (userBooksDistrictIndex >= 0) {
                userInfo.districtStr = mCursor.getString(userBooksDistrictIndex);
            }

            mCursor.close();

            return userInfo;
        } else {
            if (null != mCursor) {
                mCursor.close();
            }
            // The same object is returned on the no-data path, so callers cannot tell from the
            // result whether books data was found.
            return userInfo;
        }
    }

    /**
     * Off by default; LogD drops messages unless a caller sets this on the instance.
     */
    public boolean showDebugInfo = false;

    /**
     * Writes to Log.d only while showDebugInfo is true, so the trace in getUserInfoFromDatabase is
     * silent by default.
     */
    public final void LogD(String tag, String msg) {
        if (showDebugInfo) {
            Log.d(tag,msg);
        }
    }
}
