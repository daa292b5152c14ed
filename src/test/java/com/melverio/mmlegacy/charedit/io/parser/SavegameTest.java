/*
 * Tests the savegame parser and injector on a stub save, and the CSV parser on a stub class table
 * and on an inline string. The save tests read a file, change some values, write them back and
 * read the file again. They check that the changed values come back, that other values stay as
 * they were and that the file size does not change.
 */
package com.melverio.mmlegacy.charedit.io.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.melverio.mmlegacy.charedit.model.Attribute;
import com.melverio.mmlegacy.charedit.model.MMXCharacter;
import com.melverio.mmlegacy.charedit.model.Skill;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SavegameTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Closes the stream when parsing returns or throws.
	 */
	public static List<MMXCharacter> parse( File f ) throws IOException
	{
		try ( FileInputStream in = new FileInputStream( f ))
		{
			return new MMX131SavegameParser().parseSavegame( in );
		}
	}

	/**
	 * A missing attribute fails the test with its name instead of returning a default.
	 */
	public static int value( MMXCharacter c, String name )
	{
		for ( Attribute a: c.getAttrbs())
			if ( a.getName().equals( name ))
				return a.getValue();
		throw new AssertionError( name );
	}

	@Test
	public void loadsCharactersAttributesAndSortedSkills() throws IOException
	{
		List<MMXCharacter> chars = parse( new File( "stubs/savegame" ));

		assertEquals( 3, chars.size());
		MMXCharacter aldric = chars.get( 0 );
		assertEquals( "Aldric", aldric.getName());
		assertEquals( "Brenna", chars.get( 1 ).getName());
		// bytes of 128 and more: C3 A9 00 00 and DC 05 00 00
		assertEquals( 43459, value( aldric, "Experience" ));
		assertEquals( 1500, value( chars.get( 1 ), "Experience" ));
		assertEquals( 9, value( aldric, "Level" ));
		assertEquals( 150, value( aldric, "HealthPoints" ));
		assertEquals( 4, value( aldric, "Spirit" ));
		assertEquals( 1, aldric.getClassId());

		int[] ids = new int[aldric.getSkills().size()];
		for ( int i = 0; i < ids.length; i++ )
			ids[i] = aldric.getSkills().get( i ).getId();
		// The skills come back sorted by id.
		assertArrayEquals( new int[]{ 1, 10, 13, 14, 19 }, ids );
		Skill shield = aldric.getSkills().get( 2 );
		assertEquals( "Shield", shield.getName());
		assertEquals( 15, shield.getLevel());
		// The tier is taken from the file's tier byte when each Skill is built, which gives MASTER
		// for Shield and NONE for the skill at index 3.
		assertEquals( Skill.TIERS.MASTER, shield.getTier());
		assertEquals( Skill.TIERS.NONE, aldric.getSkills().get( 3 ).getTier());
	}

	@Test
	public void savesChangedValuesAtTheirOffsets() throws IOException
	{
		// Works on a copy in the temporary folder, so the stub stays as the other tests expect it.
		File f = tmp.newFile( "savegame" );
		Files.copy( new File( "stubs/savegame" ).toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING );
		List<MMXCharacter> chars = parse( f );
		MMXCharacter aldric = chars.get( 0 );
		for ( Attribute a: aldric.getAttrbs())
			if ( a.getName().equals( "Experience" ))
				a.setValue( 70000 );
		// Level 25 must be written back with tier GRANDMASTER, and the third character's Air Magic
		// at level 7 must come back as EXPERT.
		aldric.getSkills().get( 0 ).setLevel( 25 );
		chars.get( 2 ).getSkills().get( 2 ).setLevel( 7 );

		// Mode "rws" makes each write to the file's content and metadata happen synchronously.
		new MMX131SavegameInjector().inject( new RandomAccessFile( f, "rws" ), chars );

		List<MMXCharacter> again = parse( f );
		aldric = again.get( 0 );
		assertEquals( 70000, value( aldric, "Experience" ));
		// Level stays 9 because changing Experience leaves the other attributes alone.
		assertEquals( 9, value( aldric, "Level" ));
		assertEquals( 25, aldric.getSkills().get( 0 ).getLevel());
		assertEquals( Skill.TIERS.GRANDMASTER, aldric.getSkills().get( 0 ).getTier());
		// Aldric's second skill and Brenna's experience were not changed and must read as before;
		// the length check shows the write replaced bytes without growing the file.
		assertEquals( 3, aldric.getSkills().get( 1 ).getLevel());
		Skill air = again.get( 2 ).getSkills().get( 2 );
		assertEquals( 21, air.getId());
		assertEquals( 7, air.getLevel());
		assertEquals( Skill.TIERS.EXPERT, air.getTier());
		assertEquals( 1500, value( again.get( 1 ), "Experience" ));
		assertEquals( new File( "stubs/savegame" ).length(), f.length());
	}

	@Test
	public void csvGivesQuotedListsAsArraysAndSingleIdsAsStrings() throws IOException
	{
		File csv = new File( "stubs/game/Might and Magic X Legacy_Data/StreamingAssets/StaticData/CharacterClassStaticData.csv" );
		LegacyCSVParser.Result res;
		try ( FileInputStream in = new FileInputStream( csv ))
		{
			res = new LegacyCSVParser().parse( in );
		}
		List<Object> row = res.getRowData( 0 );
		assertEquals( "1", row.get( 0 ));
		// A quoted list of ids comes back as a String[], while a single id comes back as a plain
		// String, so callers must check the cell's type.
		assertArrayEquals( new String[]{ "1", "2", "14" }, (String[])res.getCellByHeaderName( row, "ExpertSkills" ));
		assertEquals( "10", res.getCellByHeaderName( row, "GrandMasterSkills" ));
		// The stub table has 3 data rows, and the header row is not counted among them.
		assertEquals( 3, res.getData().size());

		// empty fields in the middle and at the end, and a blank line between rows
		res = new LegacyCSVParser().parse( new ByteArrayInputStream( "Id,A,B,C\n4,,\"5,6\",\n\n5,1,2,3\n".getBytes()));
		row = res.getRowData( 0 );
		// An empty field between commas and an empty field after the last comma both come back as
		// "". The blank line is skipped, so the next row is at index 1, and getRowData includes
		// the Id column.
		assertEquals( "", res.getCellByHeaderName( row, "A" ));
		assertArrayEquals( new String[]{ "5", "6" }, (String[])res.getCellByHeaderName( row, "B" ));
		assertEquals( "", res.getCellByHeaderName( row, "C" ));
		assertEquals( Arrays.asList( "5", "1", "2", "3" ), res.getRowData( 1 ));
	}
}
