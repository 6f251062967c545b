/*
 * Room player entity that also implements Parcelable, so a Player can travel inside Android
 * Intents and Bundles. The parcel carries id, name and resource name in a fixed order.
 */
package de.pelsaza.spiele.database.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import lombok.Data;

@Data
@Entity
public class Player implements Parcelable
{
    @PrimaryKey(autoGenerate = true)
    private int playerId;
    private String playerName;
    private String resourceName;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side alone
     * would shift every later field.
     */
    protected Player(Parcel in)
    {
        playerId = in.readInt();
        playerName = in.readString();
        resourceName = in.readString();
    }

    /**
     * Public no-argument constructor used to build new players; the Parcel constructor is
     * protected.
     */
    public Player()
    {
    }

    /**
     * Android finds CREATOR by name to rebuild single Players and Player arrays from a Parcel.
     */
    public static final Creator<Player> CREATOR = new Creator<Player>()
    {
        @Override
        public Player createFromParcel(Parcel in)
        {
            return new Player(in);
        }

        @Override
        public Player[] newArray(int size)
        {
            return new Player[size];
        }
    };

    @Override
    public int describeContents()
    {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(playerId);
        dest.writeString(playerName);
        dest.writeString(resourceName);
    }
}
