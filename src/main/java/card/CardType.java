package card;

/**
 * Card brands told apart by the leading digits of the card number, with the number lengths each
 * brand issues.
 */
public enum CardType {
    VISA("^4", 13, 16, 19),
    MASTERCARD("^(5[1-5]|2[2-7])", 16),
    AMEX("^3[47]", 15),
    DISCOVER("^(6011|65|64[4-9])", 16, 19),
    DINERS_CLUB("^(36|38|30[0-5])", 14),
    JCB("^35", 16),
    MAESTRO("^(5018|5020|5038|6304|6759|676[1-3])", 12, 13, 14, 15, 16, 17, 18, 19),
    UNKNOWN("$^", 12, 13, 14, 15, 16, 17, 18, 19);

    private final java.util.regex.Pattern prefix;
    private final int[] lengths;

    CardType(String prefix, int... lengths) {
        this.prefix = java.util.regex.Pattern.compile(prefix);
        this.lengths = lengths;
    }

    /** The brand of a card number (digits only); UNKNOWN when no brand matches. */
    public static CardType forCardNumber(String digits) {
        for (CardType type : values()) {
            if (type != UNKNOWN && type.prefix.matcher(digits).find()) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public boolean isValidLength(int length) {
        for (int l : lengths) {
            if (l == length) return true;
        }
        return false;
    }
}
