/*
 * Realm column accessors for credit counts, a price, a tier level, and flags for access, limits
 * and a trial period.
 */
package io.realm;

/**
 * One realmGet$/realmSet$ pair per persisted StudioClassUserInfo field.
 */
public interface b2_2 {
    public int realmGet$bookingCredits();
    public void realmSet$bookingCredits(int value);
    /**
     * A separate int column from bookingCredits; both are primitives, so neither can be null.
     */
    public int realmGet$bookingCreditsPreview();
    public void realmSet$bookingCreditsPreview(int value);
    public boolean realmGet$bookingLimitReached();
    public void realmSet$bookingLimitReached(boolean value);
    public boolean realmGet$bookingVoucherAccess();
    public void realmSet$bookingVoucherAccess(boolean value);
    public boolean realmGet$membershipAccess();
    public void realmSet$membershipAccess(boolean value);
    public int realmGet$price();
    public void realmSet$price(int value);
    public boolean realmGet$trialPeriod();
    public void realmSet$trialPeriod(boolean value);
    /**
     * The only boxed field here, so userTierLevel alone can be null.
     */
    public Integer realmGet$userTierLevel();
    public void realmSet$userTierLevel(Integer value);
}
