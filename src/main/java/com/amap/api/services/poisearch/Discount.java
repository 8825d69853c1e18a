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
  private List photos = new ArrayList();
  private String provider;
  private int soldCount;
  private Date startTime;
  private String title;
  private String url;

  protected Discount()
  {
  }

  public Discount(Parcel paramParcel)
  {
    this.title = paramParcel.readString();
    this.detail = paramParcel.readString();
    this.startTime = com.amap.api.services.core.c.e(paramParcel.readString());
    this.endTime = com.amap.api.services.core.c.e(paramParcel.readString());
    this.soldCount = paramParcel.readInt();
    // This replaces the list made at the field declaration; a list written as null comes back as
    // null, which equals and hashCode allow for.
    this.photos = paramParcel.createTypedArrayList(Photo.CREATOR);
    this.url = paramParcel.readString();
    this.provider = paramParcel.readString();
  }

  protected final void addPhotos(Photo paramPhoto)
  {
    this.photos.add(paramPhoto);
  }

  @Override
  public final int describeContents()
  {
    return 0;
  }

  @Override
  public final boolean equals(Object paramObject)
  {
    if (this == paramObject)
      return true;
    if (paramObject == null)
      return false;
    // Exact class match, so an instance of another class is never equal.
    if (getClass() != paramObject.getClass())
      return false;
    Discount localDiscount = (Discount)paramObject;
    if (this.detail == null)
    {
      if (localDiscount.detail != null)
        return false;
    }
    else if (!this.detail.equals(localDiscount.detail))
    {
      return false;
    }
    if (this.endTime == null)
    {
      if (localDiscount.endTime != null)
        return false;
    }
    else if (!this.endTime.equals(localDiscount.endTime))
    {
      return false;
    }
    if (this.photos == null)
    {
      if (localDiscount.photos != null)
        return false;
    }
    else if (!this.photos.equals(localDiscount.photos))
    {
      return false;
    }
    if (this.provider == null)
    {
      if (localDiscount.provider != null)
        return false;
    }
    else if (!this.provider.equals(localDiscount.provider))
    {
      return false;
    }
    if (this.soldCount != localDiscount.soldCount)
      return false;
    if (this.startTime == null)
    {
      if (localDiscount.startTime != null)
        return false;
    }
    else if (!this.startTime.equals(localDiscount.startTime))
    {
      return false;
    }
    if (this.title == null)
    {
      if (localDiscount.title != null)
        return false;
    }
    else if (!this.title.equals(localDiscount.title))
    {
      return false;
    }
    if (this.url == null)
    {
      if (localDiscount.url != null)
        return false;
    }
    else if (!this.url.equals(localDiscount.url))
    {
      return false;
    }
    return true;
  }

  public final String getDetail()
  {
    return this.detail;
  }

  /**
   * Returns a copy so callers cannot change the stored date.
   */
  public final Date getEndTime()
  {
    if (this.endTime == null)
      return null;
    return (Date)this.endTime.clone();
  }

  /**
   * Returns the internal list itself, so caller changes alter this object, unlike the cloned
   * dates.
   */
  public final List getPhotos()
  {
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
    // Uses the same fields as equals. With every field null and soldCount 0 the result is 31 to
    // the eighth power, wrapped to int.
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

  protected final void initPhotos(List paramList)
  {
    // A null or empty argument leaves the current photos untouched rather than clearing them.
    // Otherwise the elements are copied, so later changes to the caller's list do not reach this
    // object; each element must be a Photo or the cast throws.
    if ((paramList != null) && (paramList.size() != 0))
    {
      this.photos.clear();
      Iterator localIterator = paramList.iterator();
      while (localIterator.hasNext())
      {
        Photo localPhoto = (Photo)localIterator.next();
        this.photos.add(localPhoto);
      }
    }
  }

  protected final void setDetail(String paramString)
  {
    this.detail = paramString;
  }

  /**
   * Stores a copy so later changes to the caller's Date do not leak in.
   */
  protected final void setEndTime(Date paramDate)
  {
    if (paramDate == null)
      this.endTime = null;
    else
      this.endTime = ((Date)paramDate.clone());
  }

  protected final void setProvider(String paramString)
  {
    this.provider = paramString;
  }

  protected final void setSoldCount(int paramInt)
  {
    this.soldCount = paramInt;
  }

  protected final void setStartTime(Date paramDate)
  {
    if (paramDate == null)
      this.startTime = null;
    else
      this.startTime = ((Date)paramDate.clone());
  }

  protected final void setTitle(String paramString)
  {
    this.title = paramString;
  }

  protected final void setUrl(String paramString)
  {
    this.url = paramString;
  }

  @Override
  public final void writeToParcel(Parcel paramParcel, int paramInt)
  {
    // Write order must match the read order in the Parcel constructor exactly; reordering, adding
    // or dropping a write here without the same change there shifts every later field on read.
    paramParcel.writeString(this.title);
    paramParcel.writeString(this.detail);
    paramParcel.writeString(com.amap.api.services.core.c.a(this.startTime));
    paramParcel.writeString(com.amap.api.services.core.c.a(this.endTime));
    paramParcel.writeInt(this.soldCount);
    paramParcel.writeTypedList(this.photos);
    paramParcel.writeString(this.url);
    paramParcel.writeString(this.provider);
  }
}
