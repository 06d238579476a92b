package fc.info.appdata;

/**
 * Each getter returns one fixed constant. Nothing in this class opens or checks the values.
 */
public class Utils {

    // Each value is "salt]iv]ciphertext", opened with the hash of the app's signing certificate
    public static String GetAdmobData() {
        return "wqPJAvZo/IM=]uxj1CqqLS+FFpG/UQUpvZg==]qyPGhg3yP/+NnHRK1RX/9Dk7/nqIJpwknzXF/3G3Tvv3byGnyzAEaj2MH/3s5Knd";
    }

    public static String GetImpression() {
        return "EZsWUQ5l148=]iF7vlDPXlMfogCZKk4dRjA==]22bwMkprveTuqdcrjVA+VjHLmiqox1Fnk4qyuUmnMWXq5CFyHlHSH9Cf8W6GiuXe";
    }

    public static String GetPointAbout() {
        return "QNIakcqQcL8=]Z5ARvXRzNKqWBSDJjZ3xdg==]5yS+e1A7ByLaCB/V8ITEXwbY4uZ5MdPC99DCcOQbuk0sz1neNS0Jto3blqOPgF4+";
    }

    public static String MediaUpload() {
        return "XEcW0MkE8Fk=]AuUeY7H2J6Y3xFMkvxF2yQ==]/x5LxNQQNSp/S+LiSPnH5wwRs02V+i218QN//zF0QPtPM8gpbvmvNVzoRzytA8IZ";
    }

    public static String GetKey() {
        return "G8LXKJR2o1Y=]nv7mD5+4OPYqDlefSXh8/Q==]2qQsDP5GuW4Na8E0UDc/TW3EHN1eDpSBn1mPoJInKRw=";
    }
}
