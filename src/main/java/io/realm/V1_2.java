/*
 * Get and set pairs for five nullable Double prices, which U1_2 implements with each pair bound to
 * one of its columns.
 */
package io.realm;

public interface V1_2 {
    public Double realmGet$basePrice();
    public void realmSet$basePrice(Double value);
    public Double realmGet$blackPrice();
    public void realmSet$blackPrice(Double value);
    public Double realmGet$epicPrice();
    public void realmSet$epicPrice(Double value);
    public Double realmGet$lightPrice();
    public void realmSet$lightPrice(Double value);
    public Double realmGet$freePrice();
    public void realmSet$freePrice(Double value);
}
