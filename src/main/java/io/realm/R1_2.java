/*
 * Declares a getter and a setter for each of five Integer values; Q1_2 implements them over table
 * columns.
 */
package io.realm;

public interface R1_2 {
   public Integer realmGet$base();
   public void realmSet$base(Integer value);
   public Integer realmGet$black();
   public void realmSet$black(Integer value);
   public Integer realmGet$epic();
   public void realmSet$epic(Integer value);
   public Integer realmGet$light();
   public void realmSet$light(Integer value);
   public Integer realmGet$free();
   public void realmSet$free(Integer value);
}
