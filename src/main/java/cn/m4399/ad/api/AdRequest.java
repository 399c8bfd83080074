package cn.m4399.ad.api;

import android.support.annotation.NonNull;

import cn.m4399.ad.model.provider.AdRequestParams;

import java.util.Set;

/**
 * AdRequest used to customize ads, try selecting suitable ads by targeting or categorizing
 * contents.
 */
public final class AdRequest {

    /**
     * Gender for advertising targeting is split by 3 types
     */
    public enum Gender {
        /**
         * Female gender
         */
        Female(""),

        /**
         * Other gender
         */
        Other(""),

        /**
         * We are not sure what the gender is
         */
        Unknown("");

        private String mIdentity;

        Gender(String identity) {
            this.mIdentity = identity;
        }

        @NonNull
        @Override
        public String toString() {
            return mIdentity;
        }
    }

    private final AdRequestParams providerParams = new AdRequestParams();

    public AdRequestParams transform() {
        return providerParams;
    }

    /**
     * Specify a user id for the request.
     */
    public AdRequest withUserId(String id) {
        providerParams.setUserId(id);
        return this;
    }

    /**
     * Pass your game's key words: such as theme, scenario, role, category and so on.
     */
    public AdRequest withKeywords(Set<String> keywords) {
        providerParams.setKeywords(keywords);
        return this;
    }

    /**
     * Tell the users' gender
     */
    public AdRequest withGender(Gender gender) {
        providerParams.setGender(gender);
        return this;
    }

    /**
     * Tell the users' birthday.
     */
    public AdRequest withBirthDay(int year) {
        providerParams.setBirthDay(year);
        return this;
    }
}
