/*
 * Declares getter and setter pairs for Destination's five fields: four strings and a nullable
 * Integer tierId. q1_2 implements them.
 */
package io.realm;

public interface r1_2 {

    public String realmGet$view();
    public void realmSet$view(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public Integer realmGet$tierId();
    public void realmSet$tierId(Integer value);
}
