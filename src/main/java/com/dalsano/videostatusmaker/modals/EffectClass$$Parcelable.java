/*
 * Carries an EffectClass through an Android Parcel. write() flattens its fields in a fixed order,
 * read() rebuilds an object from them, and CREATOR lets the platform rebuild the wrapper from a
 * parcel. Both methods use an IdentityCollection so that an object met again in the same pass is
 * sent as a bare integer handle and read back as the instance already built.
 */
package com.dalsano.videostatusmaker.modals;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class EffectClass$$Parcelable implements Parcelable, ParcelWrapper<EffectClass> {

    private EffectClass effectClass;

    public static final Parcelable.Creator<EffectClass$$Parcelable> CREATOR = new Creator<EffectClass$$Parcelable>() {
        @Override
        public EffectClass$$Parcelable createFromParcel(Parcel parcel) {
            return new EffectClass$$Parcelable(EffectClass$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public EffectClass$$Parcelable[] newArray(int size) {
            return new EffectClass$$Parcelable[size];
        }
    };

    public EffectClass$$Parcelable(EffectClass effectClass) {
        this.effectClass = effectClass;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new collection for each top-level write means handles are shared only within this one
        // call.
        write(effectClass, parcel, flags, new IdentityCollection());
    }

    public static void write(EffectClass object, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey gives -1 for an object not yet seen in this collection. Any other value is a
        // handle from an earlier write in the same pass, so only that handle is written and no
        // fields follow.
        int handle = identityCollection.getKey(object);
        if (handle != -1) {
            parcel.writeInt(handle);
        } else {
            // put assigns the new handle, and it goes out first so that read() can tell a fresh
            // object from a repeat before any field is read.
            parcel.writeInt(identityCollection.put(object));
            // Field order must match read().
            parcel.writeInt(object.getId());
            parcel.writeString(object.getName());
            parcel.writeString(object.getAsset_name());
            parcel.writeString(object.getImage_url());
            parcel.writeString(object.getVideo_url());
            parcel.writeString(object.getAsset_url());
            parcel.writeInt(object.getWidth());
            parcel.writeInt(object.getHeight());
            parcel.writeInt(object.getDuration());
            parcel.writeInt(object.getIsFavorited() ? 1 : 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public EffectClass getParcel() {
        return effectClass;
    }

    public static EffectClass read(Parcel parcel, IdentityCollection identityCollection) {
        EffectClass effectClass;
        int nextId = parcel.readInt();
        // A known handle returns the stored instance without reading any fields. If that key is
        // only reserved, reading stops with ParcelerRuntimeException.
        if (identityCollection.containsKey(nextId)) {
            if (identityCollection.isReserved(nextId)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (EffectClass) identityCollection.get(nextId);
        }

        // reserve() takes a new key, and the empty object is stored under it before any field is
        // read. Only after every field is set is the object also stored under the writer's handle.
        int nextIntUid = identityCollection.reserve();
        effectClass = new EffectClass();
        identityCollection.put(nextIntUid, effectClass);
        effectClass.setId(parcel.readInt());
        effectClass.setName(parcel.readString());
        effectClass.setAsset_name(parcel.readString());
        effectClass.setImage_url(parcel.readString());
        effectClass.setVideo_url(parcel.readString());
        effectClass.setAsset_url(parcel.readString());
        effectClass.setWidth(parcel.readInt());
        effectClass.setHeight(parcel.readInt());
        effectClass.setDuration(parcel.readInt());
        // The flag travels as an int, so 1 reads back as true and any other value reads back as
        // false.
        effectClass.setFavorited(parcel.readInt() == 1);

        // A later repeat of this handle in the same parcel returns this same object.
        identityCollection.put(nextId, effectClass);

        return effectClass;
    }


}
