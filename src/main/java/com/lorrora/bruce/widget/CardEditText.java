package com.lorrora.bruce.widget;

import android.content.Context;
import android.util.AttributeSet;

import card.CardType;

/**
 * Card number field: tells the card brand from the digits typed and checks the number (length
 * for its brand and the Luhn checksum).
 */
public class CardEditText extends BetterEditText {

  public CardEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private String getDigits() {
    return getTrimmedString().replaceAll("[^0-9]", "");
  }

  public CardType getCardType() {
    return CardType.forCardNumber(getDigits());
  }

  public boolean isValid() {
    String digits = getDigits();
    if (!getCardType().isValidLength(digits.length())) {
      return false;
    }
    // Luhn: doubling every second digit from the right, the sum must end in 0.
    int sum = 0;
    for (int i = 0; i < digits.length(); i++) {
      int digit = digits.charAt(digits.length() - 1 - i) - '0';
      if (i % 2 == 1) {
        digit *= 2;
        if (digit > 9) digit -= 9;
      }
      sum += digit;
    }
    return sum % 10 == 0;
  }
}
