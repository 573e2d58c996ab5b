/*
 * Realm column accessors for subscription pricing: a tier id, flex and commit prices, a commit
 * length and a currency.
 */
package io.realm;

/**
 * One realmGet$/realmSet$ pair per persisted SubscriptionInfo field.
 */
public interface com_lorrora_bruce_api_model_SubscriptionInfoRealmProxyInterface {
    public int realmGet$tierId();
    public void realmSet$tierId(int value);
    /**
     * Boxed Double, so flexPrice and commitPrice can each be null; commitLength is boxed too.
     */
    public Double realmGet$flexPrice();
    public void realmSet$flexPrice(Double value);
    public Double realmGet$commitPrice();
    public void realmSet$commitPrice(Double value);
    public Integer realmGet$commitLength();
    public void realmSet$commitLength(Integer value);
    public String realmGet$currency();
    public void realmSet$currency(String value);
}
