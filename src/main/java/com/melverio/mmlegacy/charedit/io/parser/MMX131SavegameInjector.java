package com.melverio.mmlegacy.charedit.io.parser;

import com.melverio.mmlegacy.charedit.model.Attribute;
import com.melverio.mmlegacy.charedit.model.MMXCharacter;
import com.melverio.mmlegacy.charedit.model.Skill;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

/**
 * A helper class to inject {@link MMXCharacter} data into a savegame.
 */
public class MMX131SavegameInjector
{

    /**
     * Converts an integer to a 4 byte array.
     * 
     * @param i
     *            The integer to be converted.
     * @return The {@code byte[]} representation of the integer.
     */
    private byte[] intTo4Byte (final int i)
    {
        final byte b[] = new byte[4];
        // Little-endian: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}, the order get4CharAsInt
        // reads back.
        b[0] = (byte) (i & 0xFF);
        b[1] = (byte) (i >> 8 & 0xFF);
        b[2] = (byte) (i >> 16 & 0xFF);
        b[3] = (byte) (i >> 24 & 0xFF);
        return b;
    }

    /**
     * Converts an integer to a 1 byte array.
     * 
     * @param i
     *            The integer to be converted.
     * @return The {@code byte[]} representation of the integer.
     */
    private byte[] intTo1Byte (final int i)
    {
        final byte b[] = new byte[1];
        // Only the low 8 bits are kept, so 300 is stored as 44.
        b[0] = (byte) i;
        return b;
    }

    /**
     * Writes the passed byte array to the given position in the file.
     * 
     * @param file
     *            The file where to write the bytes.
     * @param pos
     *            The position in the given file.
     * @param b
     *            The byte array to be written in the file.
     * @throws IOException
     */
    private void write (final RandomAccessFile file, final int pos,
                        final byte[] b) throws IOException
    {
        file.seek(pos);
        file.write(b, 0, b.length);
    }

    /**
     * Writes a list of {@link MMXCharacter} objects back into the passed file.
     * The passed character objects contain their actual file position, so only
     * the file needs to be passed.
     * 
     * @param file
     *            The savegame file where to write into.
     * @param chars
     *            The list of characters to be written.
     */
    public void inject (final RandomAccessFile file, final List<MMXCharacter> chars)
    {
        // An IOException is printed and stops only the current character. The remaining characters
        // are still written.
        for (final MMXCharacter c : chars)
        {
            try
            {
                for (final Attribute a : c.getAttrbs())
                {
                    this.write(file, a.getPosition(), this.intTo4Byte(a.getValue()));
                }
                for (final Skill s : c.getSkills())
                {
                    if (s.getLevel() > 0)
                        System.out.println(c.getName() + ": " + s.getId() + "=" +
                                           s.getLevel());
                    // Level and tier are written as 4 bytes each at the file offsets the parser
                    // recorded, for every skill including level 0.
                    this.write(file, s.getLevelPosition(),
                        this.intTo4Byte(s.getLevel()));
                    this.write(file, s.getTierPosition(),
                        this.intTo4Byte(s.getTier().getId()));
                }
            } catch (final IOException e)
            {
                e.printStackTrace();
            }
        }
        // The file is closed here even after failed writes, so the caller cannot use the
        // RandomAccessFile afterwards.
        try
        {
            file.close();
        } catch (final IOException e)
        {
            e.printStackTrace();
        }
    }
}
