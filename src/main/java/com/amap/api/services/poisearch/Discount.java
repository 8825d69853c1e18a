/*
 * Holds one discount offer (title, detail, start and end dates, sold count, photo list, url and
 * provider) and carries it across Android Parcels. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them. The protected setters let same-package code or
 * subclasses fill an instance built with the protected constructor. Dates are cloned on the way in
 * and out, so callers cannot change the stored values. equals and hashCode both cover all eight
 * instance fields.
 */
package com.amap.api.services.poisearch;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class Discount implements Parcelable
{
  public static final Parcelable.Creator CREATOR = new c();
  private String detail;
  private Date endTime;
  /**
   * Starts as an empty list so addPhotos and initPhotos work on an instance made by the protected
   * constructor; the Parcel constructor replaces it.
   */
  private List photos = new ArrayList();
  private String provider;
  private int soldCount;
  private Date startTime;
  private String title;
  private String url;

  /**
   * Leaves every reference field null and soldCount at 0 until the setters run.
   */
  protected Discount()
  {
  }

  public Discount(Parcel in)
  {
    // Read order is title, detail, start, end, soldCount, photos, url, provider, matching
    // writeToParcel; swapping any step misreads every later field.
    this.title = in.readString();
    this.detail = in.readString();
    // Dates travel as strings, written through c.a and read back through c.e.
    this.startTime = com.amap.api.services.core.c.e(in.readString());
    this.endTime = com.amap.api.services.core.c.e(in.readString());
    this.soldCount = in.readInt();
    // Pairs with writeTypedList in writeToParcel, using Photo.CREATOR to rebuild each element.
    this.photos = in.createTypedArrayList(Photo.CREATOR);
    this.url = in.readString();
    this.provider = in.readString();
  }

  protected final void addPhotos(Photo photo)
  {
    this.photos.add(photo);
  }

  @Override
  public final int describeContents()
  {
    return 0;
  }

  @Override
  public final boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Uses getClass instead of instanceof, so objects of different runtime classes are never
    // equal.
    if (getClass() != obj.getClass())
      return false;
    Discount other = (Discount)obj;
    if (this.detail == null)
    {
      if (other.detail != null)
        return false;
    }
    else if (!this.detail.equals(other.detail))
    {
      return false;
    }
    if (this.endTime == null)
    {
      if (other.endTime != null)
        return false;
    }
    else if (!this.endTime.equals(other.endTime))
    {
      return false;
    }
    if (this.photos == null)
    {
      if (other.photos != null)
        return false;
    }
    else if (!this.photos.equals(other.photos))
    {
      return false;
    }
    if (this.provider == null)
    {
      if (other.provider != null)
        return false;
    }
    else if (!this.provider.equals(other.provider))
    {
      return false;
    }
    if (this.soldCount != other.soldCount)
      return false;
    if (this.startTime == null)
    {
      if (other.startTime != null)
        return false;
    }
    else if (!this.startTime.equals(other.startTime))
    {
      return false;
    }
    if (this.title == null)
    {
      if (other.title != null)
        return false;
    }
    else if (!this.title.equals(other.title))
    {
      return false;
    }
    if (this.url == null)
    {
      if (other.url != null)
        return false;
    }
    else if (!this.url.equals(other.url))
    {
      return false;
    }
    return true;
  }

  public final String getDetail()
  {
    return this.detail;
  }

  public final Date getEndTime()
  {
    if (this.endTime == null)
      return null;
    // Returns a copy so a caller mutating the Date leaves this object unchanged.
    return (Date)this.endTime.clone();
  }

  public final List getPhotos()
  {
    // Returns the live list, not a copy, so caller edits change this object.
    return this.photos;
  }

  public final String getProvider()
  {
    return this.provider;
  }

  public final int getSoldCount()
  {
    return this.soldCount;
  }

  public final Date getStartTime()
  {
    if (this.startTime == null)
      return null;
    return (Date)this.startTime.clone();
  }

  public final String getTitle()
  {
    return this.title;
  }

  public final String getUrl()
  {
    return this.url;
  }

  @Override
  public final int hashCode()
  {
    // Seeds with 31 plus the detail hash, then folds each later field in as 31 * i + hash, with
    // null counting as 0; for example, a null detail and a null endTime give 31 and then 961.
    int i = 31 + (this.detail == null ? 0 : this.detail.hashCode());
    i = 31 * i + (this.endTime == null ? 0 : this.endTime.hashCode());
    i = 31 * i + (this.photos == null ? 0 : this.photos.hashCode());
    i = 31 * i + (this.provider == null ? 0 : this.provider.hashCode());
    i = 31 * i + this.soldCount;
    i = 31 * i + (this.startTime == null ? 0 : this.startTime.hashCode());
    i = 31 * i + (this.title == null ? 0 : this.title.hashCode());
    i = 31 * i + (this.url == null ? 0 : this.url.hashCode());
    return i;
  }

  protected final void initPhotos(List list)
  {
    // A null or empty argument leaves the current photos untouched rather than clearing them; any
    // other list replaces the contents, and an element that is not a Photo throws
    // ClassCastException.
    if ((list != null) && (list.size() != 0))
    {
      this.photos.clear();
      Iterator iterator = list.iterator();
      while (iterator.hasNext())
      {
        Photo photo = (Photo)iterator.next();
        this.photos.add(photo);
      }
    }
  }

  protected final void setDetail(String detail)
  {
    this.detail = detail;
  }

  protected final void setEndTime(Date endTime)
  {
    // Stores a clone so later changes to the caller's Date do not leak in.
    if (endTime == null)
      this.endTime = null;
    else
      this.endTime = ((Date)endTime.clone());
  }

  protected final void setProvider(String provider)
  {
    this.provider = provider;
  }

  protected final void setSoldCount(int soldCount)
  {
    this.soldCount = soldCount;
  }

  protected final void setStartTime(Date startTime)
  {
    if (startTime == null)
      this.startTime = null;
    else
      this.startTime = ((Date)startTime.clone());
  }

  protected final void setTitle(String title)
  {
    this.title = title;
  }

  protected final void setUrl(String url)
  {
    this.url = url;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.title);
    dest.writeString(this.detail);
    // Each date goes through c.a so the Parcel constructor can read it back with c.e.
    dest.writeString(com.amap.api.services.core.c.a(this.startTime));
    dest.writeString(com.amap.api.services.core.c.a(this.endTime));
    dest.writeInt(this.soldCount);
    dest.writeTypedList(this.photos);
    dest.writeString(this.url);
    dest.writeString(this.provider);
  }
}
