/*
 * Holds fixed UI strings in six variants keyed by the suffixes THB, VND, USD, KHR, CNY and PHP: a
 * refresh button label, a hint to exit by tapping back twice, and a title, description and button
 * label prompting for an app update. Every value is assigned once in the static initializer and
 * read through the Companion getter named after its field. Nothing here chooses a variant; callers
 * pick the getter with the suffix they need.
 */
package com.RALVOVIO;

import android.app.Application;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Only static data and accessors are defined; there is no instance state and no Application
 * callback.
 */
public final class Currency extends Application {
    public static final Companion Companion = new Companion(null);
    /**
     * Five kinds of text times six suffixes make these thirty final fields. Adding a suffix means
     * adding one field per kind, its assignment in the static block and its getter.
     */
    private static final String back_button_CNY;
    private static final String back_button_KHR;
    private static final String back_button_PHP;
    private static final String back_button_THB;
    private static final String back_button_USD;
    private static final String back_button_VND;
    private static final String button_text_CNY;
    private static final String button_text_KHR;
    private static final String button_text_PHP;
    private static final String button_text_THB;
    private static final String button_text_USD;
    private static final String button_text_VND;
    private static final String desc_CNY;
    private static final String desc_KHR;
    private static final String desc_PHP;
    private static final String desc_THB;
    private static final String desc_USD;
    private static final String desc_VND;
    private static final String refresh_button_CNY;
    private static final String refresh_button_KHR;
    private static final String refresh_button_PHP;
    private static final String refresh_button_THB;
    private static final String refresh_button_USD;
    private static final String refresh_button_VND;
    private static final String title_CNY;
    private static final String title_KHR;
    private static final String title_PHP;
    private static final String title_THB;
    private static final String title_USD;
    private static final String title_VND;

    static {
        // USD and PHP share the same refresh text.
        refresh_button_THB = "รีเฟรช";
        refresh_button_VND = "Làm mới";
        refresh_button_USD = "Refresh";
        refresh_button_KHR = "ធ្វើឱ្យស្រស់";
        refresh_button_CNY = "刷新";
        refresh_button_PHP = "Refresh";
        // The back_button values are the double-tap exit hint, not a button caption.
        back_button_THB = "แตะปุ่มย้อนกลับสองครั้งเพื่อออก";
        back_button_VND = "Nhấn đúp vào nút quay lại để thoát";
        back_button_USD = "Double Tap back button to exit";
        back_button_KHR = "ប៉ះប៊ូតុងថយក្រោយពីរដងដើម្បីចេញ";
        // The CNY texts in this class are written in traditional Chinese characters.
        back_button_CNY = "雙擊返回按鈕退出";
        back_button_PHP = "I-double Tap ang back button para lumabas";
        // From here on, title, desc and button_text are grouped by suffix, each group forming one
        // update prompt, unlike the grouping by kind above.
        title_THB = "อัพเดทใหม่พร้อมใช้งาน";
        desc_THB = "ดูเหมือนว่าคุณมีแอปเวอร์ชันเก่า โปรดอัปเดตเพื่อรับคุณสมบัติล่าสุดและประสบการณ์ที่ดีที่สุด";
        button_text_THB = "อัปเดต";
        title_VND = "Có bản cập nhật mới";
        desc_VND = "Có vẻ như bạn có phiên bản ứng dụng cũ hơn. Vui lòng cập nhật để nhận được các tính năng mới nhất và trải nghiệm tốt nhất.";
        button_text_VND = "CẬP NHẬT";
        title_USD = "New Update Available";
        desc_USD = "Looks like you have an older version of the app. Please update to get latest features and best experience.";
        button_text_USD = "UPDATE";
        title_KHR = "ការអាប់ដេតថ្មីអាចរកបាន";
        desc_KHR = "មើលទៅអ្នកមានកំណែចាស់នៃកម្មវិធី។ សូមអាប់ដេតដើម្បីទទួលបានមុខងារថ្មីៗ និងបទពិសោធន៍ដ៏ល្អបំផុត។";
        button_text_KHR = "ធ្វើបច្ចុប្បន្នភាព";
        title_CNY = "有新的更新可用";
        desc_CNY = "看起來您使用的是舊版本的應用程序。請更新以獲得最新功能和最佳體驗。";
        button_text_CNY = "更新";
        title_PHP = "Available ang Bagong Update";
        desc_PHP = "Mukhang mayroon kang mas lumang bersyon ng app. Mangyaring mag-update upang makakuha ng mga pinakabagong feature at pinakamahusay na karanasan.";
        button_text_PHP = "I-UPDATE";
    }

    /**
     * The fields are private, so these getters are the only public way to read them; each returns
     * its field without change.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * The DefaultConstructorMarker argument is ignored and only makes this constructor
         * distinct from the private one; the static field passes null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final String getBack_button_CNY() {
            return Currency.back_button_CNY;
        }

        public final String getBack_button_KHR() {
            return Currency.back_button_KHR;
        }

        public final String getBack_button_PHP() {
            return Currency.back_button_PHP;
        }

        public final String getBack_button_THB() {
            return Currency.back_button_THB;
        }

        public final String getBack_button_USD() {
            return Currency.back_button_USD;
        }

        public final String getBack_button_VND() {
            return Currency.back_button_VND;
        }

        public final String getButton_text_CNY() {
            return Currency.button_text_CNY;
        }

        public final String getButton_text_KHR() {
            return Currency.button_text_KHR;
        }

        public final String getButton_text_PHP() {
            return Currency.button_text_PHP;
        }

        public final String getButton_text_THB() {
            return Currency.button_text_THB;
        }

        public final String getButton_text_USD() {
            return Currency.button_text_USD;
        }

        public final String getButton_text_VND() {
            return Currency.button_text_VND;
        }

        public final String getDesc_CNY() {
            return Currency.desc_CNY;
        }

        public final String getDesc_KHR() {
            return Currency.desc_KHR;
        }

        public final String getDesc_PHP() {
            return Currency.desc_PHP;
        }

        public final String getDesc_THB() {
            return Currency.desc_THB;
        }

        public final String getDesc_USD() {
            return Currency.desc_USD;
        }

        public final String getDesc_VND() {
            return Currency.desc_VND;
        }

        public final String getRefresh_button_CNY() {
            return Currency.refresh_button_CNY;
        }

        public final String getRefresh_button_KHR() {
            return Currency.refresh_button_KHR;
        }

        public final String getRefresh_button_PHP() {
            return Currency.refresh_button_PHP;
        }

        public final String getRefresh_button_THB() {
            return Currency.refresh_button_THB;
        }

        public final String getRefresh_button_USD() {
            return Currency.refresh_button_USD;
        }

        public final String getRefresh_button_VND() {
            return Currency.refresh_button_VND;
        }

        public final String getTitle_CNY() {
            return Currency.title_CNY;
        }

        public final String getTitle_KHR() {
            return Currency.title_KHR;
        }

        public final String getTitle_PHP() {
            return Currency.title_PHP;
        }

        public final String getTitle_THB() {
            return Currency.title_THB;
        }

        public final String getTitle_USD() {
            return Currency.title_USD;
        }

        public final String getTitle_VND() {
            return Currency.title_VND;
        }
    }
}
