/*
 * Copies a social platform's login data into a Details record, with one branch per supported
 * platform. fromBundle builds a new record from the authorization bundle, and fillFromMap adds
 * profile fields from the user-info map onto a record it is given. Both write the platform tag to
 * text1, the uid to text2 and the token to text6. fillFromMap also writes the screen name to
 * text3, the gender to text4 and the image URL to text7. A key that is absent or null leaves its
 * field untouched.
 */
package com.telvitia.creativelocker.activity.login;

import android.os.Bundle;

import com.telvitia.creativelocker.api.model.Details;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ThirdPartyUserMapper {

    /**
     * Returns an empty Details for any platform outside the four cases. Values are stringified
     * with String.valueOf, so a numeric uid such as 12345 becomes "12345".
     */
    public static Details fromBundle(SHARE_MEDIA platform, Bundle bundle) {
        Details result = new Details();

        // The switch is on the enum, so a null platform throws NullPointerException before any
        // field is set.
        switch (platform) {
            case SINA:
                result.setText1("sina");
                if (bundle.get("access_token") != null) {
                    result.setText6(String.valueOf(bundle.get("access_token")));
                }
                if (bundle.get("uid") != null) {
                    result.setText2(String.valueOf(bundle.get("uid")));
                }
                break;
            case QZONE:
                result.setText1("qzone");
                // For qzone the token is read from "access_key" here, whereas fillFromMap reads
                // "access_token" for every platform.
                if (bundle.get("access_key") != null) {
                    result.setText6(String.valueOf(bundle.get("access_key")));
                }
                if (bundle.get("uid") != null) {
                    result.setText2(String.valueOf(bundle.get("uid")));
                }
                break;
            // Tencent, like sina and douban, takes its token from "access_token".
            case TENCENT:
                result.setText1("tencent");
                if (bundle.get("access_token") != null) {
                    result.setText6(String.valueOf(bundle.get("access_token")));
                }
                if (bundle.get("uid") != null) {
                    result.setText2(String.valueOf(bundle.get("uid")));
                }
                break;
            case DOUBAN:
                result.setText1("douban");
                if (bundle.get("access_token") != null) {
                    result.setText6(String.valueOf(bundle.get("access_token")));
                }
                if (bundle.get("uid") != null) {
                    result.setText2(String.valueOf(bundle.get("uid")));
                }
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Mutates and returns the same Details it is given, so values already set stay in place when
     * the map lacks that key, such as a token from fromBundle.
     */
    public static Details fillFromMap(Details result, SHARE_MEDIA platform, Map<String, Object> map) {

        switch (platform) {
            case SINA:
                result.setText1("sina");
                if (map.get("access_token") != null) {
                    result.setText6(String.valueOf(map.get("access_token")));
                }
                if (map.get("uid") != null) {
                    result.setText2(String.valueOf(map.get("uid")));
                }
                if (map.get("screen_name") != null) {
                    result.setText3(String.valueOf(map.get("screen_name")));
                }
                if (map.get("gender") != null) {
                    // Concatenating with "" turns both Integer 1 and String "1" into "1", which
                    // gives "M". Any other value, such as 0 or "2", gives "F".
                    result.setText4("1".equals("" + map.get("gender")) ? "M" : "F");
                }
                if (map.get("profile_image_url") != null) {
                    result.setText7(String.valueOf(map.get("profile_image_url")));
                }
                break;
            // Qzone maps no gender, so its text4 keeps whatever value it already had.
            case QZONE:
                result.setText1("qzone");
                if (map.get("access_token") != null) {
                    result.setText6(String.valueOf(map.get("access_token")));
                }
                if (map.get("uid") != null) {
                    result.setText2(String.valueOf(map.get("uid")));
                }
                if (map.get("screen_name") != null) {
                    result.setText3(String.valueOf(map.get("screen_name")));
                }
                if (map.get("profile_image_url") != null) {
                    result.setText7(String.valueOf(map.get("profile_image_url")));
                }
                break;
            // Tencent fills the same fields as sina, gender included.
            case TENCENT:
                result.setText1("tencent");
                if (map.get("access_token") != null) {
                    result.setText6(String.valueOf(map.get("access_token")));
                }
                if (map.get("uid") != null) {
                    result.setText2(String.valueOf(map.get("uid")));
                }
                if (map.get("screen_name") != null) {
                    result.setText3(String.valueOf(map.get("screen_name")));
                }
                if (map.get("gender") != null) {
                    result.setText4("1".equals("" + map.get("gender")) ? "M" : "F");
                }
                if (map.get("profile_image_url") != null) {
                    result.setText7(String.valueOf(map.get("profile_image_url")));
                }
                break;
            // Douban also skips gender and otherwise matches the qzone mapping.
            case DOUBAN:
                result.setText1("douban");
                if (map.get("access_token") != null) {
                    result.setText6(String.valueOf(map.get("access_token")));
                }
                if (map.get("uid") != null) {
                    result.setText2(String.valueOf(map.get("uid")));
                }
                if (map.get("screen_name") != null) {
                    result.setText3(String.valueOf(map.get("screen_name")));
                }
                if (map.get("profile_image_url") != null) {
                    result.setText7(String.valueOf(map.get("profile_image_url")));
                }
                break;
            // Other platforms leave the record exactly as it was passed in.
            default:
                break;
        }

        return result;
    }


}
