package com.melverio.mmlegacy.charedit.io.parser;

import com.melverio.mmlegacy.charedit.model.Attribute;
import com.melverio.mmlegacy.charedit.model.MMXCharacter;
import com.melverio.mmlegacy.charedit.model.Skill;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A helper class to parse a savegame file for {@link MMXCharacter} data.
 */
public class MMX131SavegameParser
{

    /**
     * Read buffer shared by all calls on the same instance.
     */
    private byte[] BUF = new byte[4096];

    /**
     * Parses the passed savegame file for {@link MMXCharacter} objects.
     * <p>
     * The correct file positions of all attributes and skills will be found and
     * stored in the objects.
     * 
     * @param in
     *            The savegame file
     * @return A list of {@link MMXCharacter} objects
     * @throws IOException
     */
    public List<MMXCharacter> parseSavegame (final InputStream in)
                                                                  throws IOException
    {
        final List<MMXCharacter> chars = new ArrayList<MMXCharacter>();
        final ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        int read;
        // The whole savegame is loaded into memory before searching.
        while ((read = in.read(this.BUF, 0, this.BUF.length)) > 0)
        {
            bOut.write(this.BUF, 0, read);
        }
        // String indices are used directly as file offsets. ISO-8859-1 maps each byte to exactly
        // one char.
        final String content = bOut.toString("ISO-8859-1");
        // Only the markers Character0 to Character3 are searched, and an absent marker is skipped.
        for (int i = 0; i < 4; i++)
        {
            final int charPos = content.indexOf("Character" + i);
            if (charPos >= 0)
            {
                String charContent = content.substring(charPos);
                // The block ends at the first "QuickActions" after the marker. If there is none,
                // indexOf returns -1 and substring throws.
                charContent =
                    charContent.substring(0, charContent.indexOf("QuickActions"));
                int idxCharName = charContent.indexOf("Name");
                String nameContent = charContent.substring(idxCharName);
                int idxCharNameEnd = nameContent.indexOf("Portrait");
                // The name starts one byte after "Name" (4 chars + 1) and ends one byte before
                // "Portrait".
                String charName = nameContent.substring(5, idxCharNameEnd - 1);

                List<Attribute> attrs = this.parseAttributes(charPos, charContent);
                List<Skill> skills = this.parseSkills(charPos, charContent);

                MMXCharacter c = new MMXCharacter(charName, charPos, attrs, skills);
                chars.add(c);
            }
        }
        return chars;
    }

    /**
     * Converts a {@link String} in 4 characters to an {@code int} value. The
     * characters are converted to bytes and merged together in reverse byte
     * order.
     * 
     * @param chr
     *            {@code String} containing 4 characters.
     * @return a converted {@code int}.
     */
    private int get4CharAsInt (final String chr)
    {
        int shift = 0;
        int res = 0;

        for (final char c : chr.toCharArray())
        {
            final int value = c & 0xFF;
            res |= value << (shift * 8);
            shift++;
        }
        return res;
    }

    /**
     * Returns the first character of the passed {@link String} as a signed
     * byte value.
     */
    private int getCharAsInt (final String chr)
    {
        // Read as a signed byte, so 0xFF gives -1.
        return (byte) chr.toCharArray()[0];
    }

    /**
     * Parses the passed piece of character data for attributes. All attributes
     * in {@link Attribute#map} will be found.
     * 
     * @param pos
     *            The current base position.
     * @param content
     *            The region in the file where to look for attributes.
     * @return A list of {@link Attribute} contained in the given piece of data.
     */
    private List<Attribute> parseAttributes (final int pos, final String content)
    {
        final List<Attribute> attrs = new ArrayList<Attribute>();
        for (final String[] attrName : Attribute.map)
        {
            int idx = content.indexOf(attrName[0]);
            // For these two names the last occurrence in the block is used instead of the first.
            if (attrName[0].equals("HealthPoints") ||
                attrName[0].equals("ManaPoints"))
            {
                idx = content.lastIndexOf(attrName[0]);
            }
            // The value is the 4 bytes right after the name. Adding pos, the block start, turns
            // the index into an absolute file offset.
            int nrIdx = idx + attrName[0].length();
            int attrVal = this.get4CharAsInt(content.substring(nrIdx, nrIdx + 4));
            attrs.add(new Attribute(attrName[0], attrName[1], pos + nrIdx,
                attrVal));
        }

        return attrs;
    }

    /**
     * Parses the passed piece of character data for skills.
     * 
     * @param pos
     *            The current base position.
     * @param content
     *            The region in the file where to look for skills.
     * @return A list of {@link Skill} contained in the given piece of data.
     */
    private List<Skill> parseSkills (int pos, String content)
    {
        final List<Skill> skills = new ArrayList<Skill>();
        // Skills lie between "Skills" and the first "Spells". pos tracks the absolute offset of
        // skillContent's first char.
        int skillsIdx = content.indexOf("Skills");
        String skillContent =
            content.substring(skillsIdx + 6, content.indexOf("Spells"));
        pos = pos + skillsIdx + 6;

        boolean skillFound= true;
        while(skillFound)
        {
            // Each pass finds the next "Skill" marker and its following "Level" and "Tier". It
            // then cuts the text at "Tier" so the next search starts after it.
            int skillIdx = skillContent.indexOf("Skill");
            if (skillIdx < 0)
            {
                skillFound= false;
                continue;
            }
            pos = pos + skillIdx;
            skillContent = skillContent.substring(skillIdx);
            int idxSkillLevel = skillContent.indexOf("Level");
            int idxSkillTier = skillContent.indexOf("Tier");
            int skillLevelValue =
                this.get4CharAsInt(skillContent.substring(	idxSkillLevel + 5,
                    idxSkillLevel + 5 + 4));
            // Only the first of the four bytes after "Tier" is used.
            int skillTierValue =
                this.getCharAsInt(skillContent.substring(	idxSkillTier + 4,
                    idxSkillTier + 4 + 4));
            String skillId;
            // The id digits follow "Skill" directly. When "Level" sits 28 chars after the marker
            // the id has two digits, otherwise one.
            if (idxSkillLevel == 28)
            {
                skillId = skillContent.substring(5, 7);
            } else
            {
                skillId = skillContent.substring(5, 6);
            }

            int levelPos = pos + idxSkillLevel + 5;
            int tierPos = pos + idxSkillTier + 4;

            // A non-numeric id throws NumberFormatException.
            skills.add(new Skill(	Integer.parseInt(skillId.trim()),
                    levelPos, tierPos, skillTierValue, skillLevelValue));

            skillContent = skillContent.substring(idxSkillTier);
            pos = pos + idxSkillTier;
        }
        // Sorted by ascending id. Subtraction is enough because ids come from one or two digits.
        Collections.sort(skills, new Comparator<Skill>()
        {
            @Override
            public int compare (final Skill o1, final Skill o2 )
            {
                return o1.getId() - o2.getId();
            }
        });

        return skills;

    }
}
