package de.pelsaza.spiele.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import lombok.Data;

@Data
@Entity
public class DatabaseProperties
{
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String packageName;
}
