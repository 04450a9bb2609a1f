/*
 * Looks up UI labels and messages from the anylink.common.messages bundle by fixed keys. Each
 * static accessor passes its key to getString, and some pass the result to format with one
 * argument. getString expands {#key} references through getRefString and then re-decodes the text
 * with toHan. A missing key never throws: it comes back as the key wrapped in exclamation marks.
 * The default locale is set once in the static initializer, before the bundle is loaded, so the
 * locale-specific properties file is the one picked.
 */
package anylink.common;

import anylink.common.base.Logger;

import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Helper class to get message strings from a resourcebundle.
 * <p>Example:</p>
 * <pre>
 *   Label label = new Label(CommonMessages.NAME());
 * </pre>
 * The resourcebundle must be available through the classpath under the name "anylink.common.messages".
 * anylink\common\messages*.properties.
 * 메시지 값은 toHan()에서 ISO-8859-1 -> UTF-8 로 변환된다.
 */

public class CommonMessages {

    private static final String BUNDLE_NAME = "anylink.common.messages";
    private static final ResourceBundle RESOURCE_BUNDLE;
    protected static final String REF_START = "{#";
    protected static final String REF_END = "}";

    static {
        // set default locale from system's properties
        String userLang = System.getProperty("user.language");
        // Locale.setDefault runs only when both language and country are known, and it changes the
        // default locale for the whole JVM, not just for this bundle.
        String userCountry = getUserCountry(userLang);

        Logger.debug("user.language = " + userLang);
        Logger.debug("user.country = " + userCountry);

        if (userLang != null && userCountry != null) {
            Locale.setDefault(new Locale(userLang, userCountry, ""));
        }
        RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
    }

    private static String getUserCountry(String lang) {
        // An explicit user.country property wins; otherwise "ko" maps to "KR", "en" maps to "US",
        // and any other language yields null.
        String userCountry = System.getProperty("user.country");
        if (userCountry != null) {
            return userCountry;
        }

        if (Locale.KOREAN.getLanguage().equals(lang)) {
            return Locale.KOREA.getCountry();
        } else if (Locale.ENGLISH.getLanguage().equals(lang)) {
            return Locale.US.getCountry();
        }

        return null;
    }

    protected CommonMessages() {
    }

    /***************************************************************************
     * 공통 버튼 메시지
     **************************************************************************/
    public static String ALL() {
        // Like every label accessor here, this returns the bundle text for its fixed key, or
        // "!label.all!" if the key is absent.
        return getString("label.all");
    }

    public static String OK() {
        return getString("label.ok");
    }

    public static String CANCEL() {
        return getString("label.cancel");
    }

    public static String CONFIRM() {
        return getString("label.confirm");
    }

    public static String ADD() {
        return getString("label.add");
    }

    public static String DELETE() {
        return getString("label.delete");
    }

    public static String UPDATE() {
        return getString("label.update");
    }

    public static String CLOSE() {
        return getString("label.close");
    }

    public static String SAVE() {
        return getString("label.save");
    }

    public static String VIEW() {
        return getString("label.view");
    }

    public static String SELECT() {
        return getString("label.select");
    }

    public static String COPY() {
        return getString("label.copy");
    }

    public static String PASTE() {
        return getString("label.paste");
    }

    /**
     * 파라미터로 전달받은 타겟에 대한 종료 확인 메시지.
     *
     * @param target 특정화면정보
     * @return 종료 확인 메시지
     */
    public static String CONFIRM_EXIT(String target) {
        // The target string fills the {0} placeholder of the bundle template.
        return format(
                getString("PromptOnExitDialog_message"),
                new Object[]{target});
    }

    /***************************************************************************
     * 특정 업무용어 메시지
     **************************************************************************/
    public static String INST() { return getString("label.inst"); }
    public static String INST_CODE() { return getString("label.inst_code"); }
    public static String APPL() { return getString("label.appl"); }
    public static String APPL_CODE() {
        return getString("label.appl_code");
    }

    public static String ONLINE_APPL() {
        return getString("label.online_appl");
    }

    public static String BATCH_APPL() { return getString("label.batch_appl"); }
    public static String GRP() { return getString("label.grp"); }
    public static String KIND() {
        return getString("label.kind");
    }
    public static String KIND_CODE() {
        return getString("label.kind_code");
    }

    public static String TX() {
        return getString("label.tx");
    }

    public static String TX_CODE() {
        return getString("label.tx_code");
    }

    public static String BATCH_FILE() {
        return getString("label.batch_file");
    }

    public static String BATCH_REPFILE() {
        return getString("label.batch_repfile");
    }

    public static String REASON_CODE() {
        return getString("label.reason_code");
    }

    public static String MSG() {
        return getString("label.msg");
    }

    public static String MAPPING() {
        return getString("label.mapping");
    }

    public static String REQ() {
        return getString("label.req");
    }

    public static String RES() {
        return getString("label.res");
    }

    public static String ERR() {
        return getString("label.err");
    }

    public static String INPUT() {
        return getString("label.input");
    }

    public static String OUTPUT() {
        return getString("label.output");
    }


    /***************************************************************************
     * 공통 용어 메시지
     **************************************************************************/

    public static String FILE() { return getString("label.file"); }
    public static String NAME() {
        return getString("label.name");
    }
    public static String OFFSET() { return getString("label.offset"); }
    public static String LEN() {
        return getString("label.len");
    }
    public static String FIELDNAME() {
        return getString("label.fieldname");
    }
    public static String MAPPING_CLASSNAME() {
        return getString("label.mapping.class_fullname.mapping");
    }

    public static String DATE_YEAR() {
        return getString("label.date.year");
    }

    public static String DATE_MONTH() {
        return getString("label.date.month");
    }

    public static String DATE_WEEK() {
        return getString("label.date.week");
    }

    public static String DATE_DAY() {
        return getString("label.date.day");
    }

    public static String DATE_HOUR() {
        return getString("label.date.hour");
    }

    public static String DATE_MINUTE() {
        return getString("label.date.minute");
    }

    public static String INFO() {
        return getString("label.info");
    }

    /**
     * The key differs from INFO so that a different text can be used when the word is appended
     * after another term.
     */
    public static String _INFO() {
        return getString("label.infoForPostfix");
    }
    public static String INFO_GENERAL() {
        return getString("label.info.general");
    }

    /***************************************************************************
     * 공통 메시지
     **************************************************************************/
    public static String NO_RESULT() {
        return getString("msg.noResult");
    }

    public static String NO_SELECTION(String target) {
        return format(
                getString("msg.selectionMissing"),
                new Object[]{target});
    }

    public static String NO_INPUT(String target) {
        return format(
                getString("msg.inputMissing"),
                new Object[]{target});
    }

    public static String BROWSE_FILE() {
        return getString("label.browseFile");
    }

    public static String FAIL_TO_SAVE(String target) {
        return format(
                getString("msg.save.fail"),
                new Object[]{target});
    }

    public static String SUCCEED_TO_SAVE(String target) {
        return format(
                getString("msg.save.done"),
                new Object[]{target});
    }


    /***************************************************************************
     * 내부 함수
     **************************************************************************/

    /**
     * @return The string from the configured bundle corresponding to the given key.
     */
    public static String getString(String key) {
        try {
            String s = RESOURCE_BUNDLE.getString(key);
            // References are expanded on the raw bundle text, and toHan then converts the combined
            // string once, so referenced values are decoded together with the outer text.
            s = getRefString(s, key);
            return toHan(s);
        } catch (MissingResourceException e) {
            // The fallback is built directly from the key and does not pass through toHan; for
            // example, the key "label.foo" gives "!label.foo!".
            return '!' + key + '!';
        }
    }

    /**
     * '{#KEY}'와 같이 메시지 중에 다른 메시지 키를 참조하는 것을 처리.
     * 순환구조에 대해서는 처리하지 않는다.
     */
    private static String getRefString(String s, String key) {
        // Strings without "{#" are returned as they are, without building a buffer.
        if (s.indexOf(REF_START, 0) == -1) {
            // no reference
            return s;
        }

        StringBuffer sb = new StringBuffer();
        int start, idx, end;
        start = 0;
        // Example: "Save {#label.file}", where label.file is "File", copies "Save " and then the
        // resolved "File", and resumes scanning just after the closing brace.
        while ((idx = s.indexOf(REF_START, start)) != -1) {
            end = s.indexOf(REF_END, idx);
            String ref = s.substring(idx + REF_START.length(), end);
            String val = "";
            // A key that refers to itself is copied literally as "{#key}", so that direct
            // self-reference does not recurse.
            if (ref.equals(key)) {
                // 자기 자신을 참조하는 경우
                val = s.substring(idx, end + REF_END.length());
            } else {
                try {
                    // Referenced values are expanded recursively, so references inside a
                    // referenced value are resolved as well.
                    val = getRefString(RESOURCE_BUNDLE.getString(ref), ref);
                } catch (MissingResourceException e) {
                    // A missing referenced key is replaced inline by "!ref!", and the rest of the
                    // string is still expanded.
                    val = '!' + ref + '!';
                }
            }
            // append before and ref value
            sb.append(s.substring(start, idx)).append(val);
            // reset start index
            start = end + REF_END.length();
        }
        // append remaining string
        sb.append(s.substring(start, s.length()));

        return sb.toString();
    }

    /**
     * 인자들을 메시지 key로 보고 각각의 메시지로 바꾼 뒤, key의 메시지에 format 한다.
     */
    public static String formatByKey(String key, Object[] args) {

        // The caller's array is overwritten in place with the resolved texts; each element must be
        // a String key, otherwise a ClassCastException is thrown.
        for (int i = 0; i < args.length; i++) {
            args[i] = getString((String) args[i]);
        }

        return format(getString(key), args);
    }

    public static String format(String template, Object[] args) {
        // MessageFormat fills {0}, {1} and so on, and treats single quotes in the template as
        // escape characters, so a literal quote must be written as two quotes.
        String result = MessageFormat.format(template, args);
        return result;
    }

    protected static String toHan(String str) {
        if (str == null) {
            return null;
        }
        try {
            // The chars are turned back into bytes 0–255 and decoded as UTF-8, which restores the
            // text when each UTF-8 byte was loaded as one char; any char above U+00FF becomes '?'
            // in this step.
            return new String(str.getBytes("8859_1"), "UTF-8");
        } catch (UnsupportedEncodingException uee) {
            // ISO-8859-1 and UTF-8 are standard charsets in every JVM, so this path only rewraps
            // the checked exception.
            throw new RuntimeException(uee.getMessage());
        }
    }


    /***************************************************************************
     * Debug code
     **************************************************************************/
    public static void _DEBUG() {
        // The keys include those inherited from parent bundles, and each value is printed after
        // full resolution through getString.
        Enumeration e = RESOURCE_BUNDLE.getKeys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();

            System.out.println("key[" + key + "] value[" + getString(key) + "]");
        }
    }

    public static void main(String[] args) {
        System.out.println("Test");
        _DEBUG();
    }
}
