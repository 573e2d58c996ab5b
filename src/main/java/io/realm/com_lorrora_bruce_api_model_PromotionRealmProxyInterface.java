/*
 * Realm column accessors for a promotion: its id, a city id, an expiry date, order and type, flags
 * for deleted and forced showing, and links to a studio and a class.
 */
package io.realm;

import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.StudioClass;

import java.util.Date;

/**
 * One realmGet$/realmSet$ pair per persisted Promotion field.
 */
public interface com_lorrora_bruce_api_model_PromotionRealmProxyInterface {
    /**
     * Boxed Long, so cityId can be null, unlike the primitive long id.
     */
    public Long realmGet$cityId();
    public void realmSet$cityId(Long value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
    public Date realmGet$expiresAt();
    public void realmSet$expiresAt(Date value);
    public boolean realmGet$forceShow();
    public void realmSet$forceShow(boolean value);
    public long realmGet$id();
    public void realmSet$id(long value);
    public int realmGet$order();
    public void realmSet$order(int value);
    /**
     * Links to a Studio here and a StudioClass below; each can be null on its own.
     */
    public Studio realmGet$studio();
    public void realmSet$studio(Studio value);
    public StudioClass realmGet$studioClass();
    public void realmSet$studioClass(StudioClass value);
    public String realmGet$type();
    public void realmSet$type(String value);
}
