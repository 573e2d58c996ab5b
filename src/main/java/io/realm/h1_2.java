/*
 * Declares getter and setter pairs for the six Bookmark fields; g1_2 implements it, and its copy
 * and insert code casts Bookmark objects to this type to read and write them.
 */
package io.realm;

import com.lorrora.bruce.api.model.StudioClass;

import java.util.Date;

public interface h1_2 {
    public long realmGet$id();
    public void realmSet$id(long value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
    public long realmGet$classId();
    public void realmSet$classId(long value);
    public StudioClass realmGet$studioClass();
    public void realmSet$studioClass(StudioClass value);
    public Date realmGet$startTime();
    public void realmSet$startTime(Date value);
    public boolean realmGet$bookmark();
    public void realmSet$bookmark(boolean value);
}
