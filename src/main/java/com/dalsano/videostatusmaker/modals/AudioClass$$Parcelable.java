/*
 * Parceler wrapper that lets an AudioClass cross a Parcel. write() and read() must handle the
 * fields in the same order: duration, image, album name, audio path. An IdentityCollection gives
 * each object an integer handle. An object met again is written as its handle alone, and read back
 * as the same instance. CREATOR rebuilds the wrapper from a parcel by calling read() with a fresh
 * collection.
 */
package com.dalsano.videostatusmaker.modals;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AudioClass$$Parcelable implements Parcelable, ParcelWrapper<AudioClass> {

    private AudioClass audioClass;

    /**
     * Android finds this static field by name to recreate the wrapper on the receiving side.
     */
    public static final Parcelable.Creator<AudioClass$$Parcelable> CREATOR = new Creator<AudioClass$$Parcelable>() {
        @Override
        public AudioClass$$Parcelable createFromParcel(Parcel parcel) {
            return new AudioClass$$Parcelable(AudioClass$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public AudioClass$$Parcelable[] newArray(int size) {
            return new AudioClass$$Parcelable[size];
        }
    };

    public AudioClass$$Parcelable(AudioClass audioClass) {
        this.audioClass = audioClass;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(audioClass, parcel, flags, new IdentityCollection());
    }

    public static void write(AudioClass object, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // -1 means this object was not yet written to this parcel.
        int handle = identityCollection.getKey(object);
        if (handle != -1) {
            // For a repeat object only the handle is written, and read() turns it back into the
            // instance it already built.
            parcel.writeInt(handle);
        } else {
            // The new handle goes first, then the four fields. Changing their order here means
            // changing read() to match.
            parcel.writeInt(identityCollection.put(object));
            parcel.writeInt(object.getDuration());
            parcel.writeParcelable(object.getImage(), flags);
            parcel.writeString(object.getAlbumName());
            parcel.writeString(object.getAudioPath());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public AudioClass getParcel() {
        return audioClass;
    }

    public static AudioClass read(Parcel parcel, IdentityCollection identityCollection) {
        AudioClass audioClass;
        int nextId = parcel.readInt();
        // A known id points back to an object this parcel already held.
        if (identityCollection.containsKey(nextId)) {
            // A reserved id belongs to an object that is still being built, so reading it again
            // means the graph loops back into that object.
            if (identityCollection.isReserved(nextId)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (AudioClass) identityCollection.get(nextId);
        }

        // The id is reserved before any field is read, so a loop that reaches back here during
        // reading is caught above.
        int nextIntUid = identityCollection.reserve();
        audioClass = new AudioClass();
        identityCollection.put(nextIntUid, audioClass);
        audioClass.setDuration(parcel.readInt());
        // The image is read with this class's class loader so the Uri can be rebuilt.
        audioClass.setImage((Uri) parcel.readParcelable(AudioClass$$Parcelable.class.getClassLoader()));
        audioClass.setAlbumName(parcel.readString());
        audioClass.setAudioPath(parcel.readString());

        // The instance is also filed under the id written by write(), so later handles to it
        // return the same object.
        identityCollection.put(nextId, audioClass);

        return audioClass;
    }


}
