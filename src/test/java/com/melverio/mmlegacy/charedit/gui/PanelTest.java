/*
 * Tests the Swing panels against the stub savegame and against skills built by hand. Each test
 * clicks buttons, then checks both the model values and what the panels show. The helpers find
 * child components by action command and vertical position, so the panels are checked only through
 * their children.
 */
package com.melverio.mmlegacy.charedit.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.melverio.mmlegacy.charedit.io.parser.SavegameTest.value;

import com.melverio.mmlegacy.charedit.io.parser.SavegameTest;
import com.melverio.mmlegacy.charedit.model.MMXCharacter;
import com.melverio.mmlegacy.charedit.model.Skill;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.Test;

public class PanelTest
{
	/**
	 * Parses the stub file again on each call, so each test gets its own unchanged first
	 * character.
	 */
	static MMXCharacter aldric() throws IOException
	{
		return SavegameTest.parse( new File( "stubs/savegame" )).get( 0 );
	}

	/**
	 * The y coordinate tells apart buttons that share an action command, such as the two Reset
	 * buttons; when nothing matches, the test fails with the command as its message.
	 */
	static JButton button( JPanel pnl, String command, int y )
	{
		for ( Component c: pnl.getComponents())
			if ( c instanceof JButton && ((JButton)c).getActionCommand().equals( command ) && c.getY() == y )
				return (JButton)c;
		throw new AssertionError( command );
	}

	/**
	 * Returns the first label whose top edge is at y, which is the value label on the same row as
	 * that row's buttons.
	 */
	static String label( JPanel pnl, int y )
	{
		for ( Component c: pnl.getComponents())
			if ( c instanceof JLabel && c.getY() == y )
				return ((JLabel)c).getText();
		throw new AssertionError( y );
	}

	@Test
	public void attributePanelButtonsChangeAndResetValues() throws IOException
	{
		MMXCharacter c = aldric();
		CharacterPanel cp = new CharacterPanel( c );
		AttributePanel pnl = (AttributePanel)cp.getComponent( 0 );

		// Might goes from 14 to 15 and Magic from 3 to 2, so each click moves a value by one and
		// updates its row label.
		button( pnl, "+Might", 158 ).doClick();
		button( pnl, "-Magic", 177 ).doClick();
		assertEquals( 15, value( c, "Might" ));
		assertEquals( "15", label( pnl, 158 ));
		assertEquals( "2", label( pnl, 177 ));

		// six attributes 15, 2, 8, 6, 12, 4 give back 41 points
		button( pnl, "Reset", 119 ).doClick();
		// Each of the six drops to 1, so 47 − 6 = 41 points come back, and 43 means the stub
		// character starts with 2 unspent points.
		assertEquals( 43, value( c, "AttributePoints" ));
		assertEquals( "43", label( pnl, 119 ));
		assertEquals( 1, value( c, "Vitality" ));

		// skill levels 9, 3, 15, 0, 0 are refunded
		button( pnl, "Reset", 139 ).doClick();
		// The expected total is 30 Skillpoints, and every skill must end at level 0 with tier
		// NONE.
		assertEquals( 30, value( c, "Skillpoints" ));
		for ( Skill s: c.getSkills())
		{
			assertEquals( 0, s.getLevel());
			assertEquals( Skill.TIERS.NONE, s.getTier());
		}
	}

	@Test
	public void skillProgressPanelButtonsChangeLevelAndTierUpToTheMaximum()
	{
		// Sword (id 1) starts at level 6 with tier byte 1 (NOVICE), and the panel is given 8 as
		// its cap.
		Skill skill = new Skill( 1, 0, 0, 1, 6 );
		SkillProgressPanel pnl = new SkillProgressPanel( skill, 8 );
		JButton plus = (JButton)pnl.getComponent( 0 );
		JButton minus = (JButton)pnl.getComponent( 1 );

		// Going from 6 to 7 moves the tier to EXPERT, and going back to 6 returns it to NOVICE,
		// because setLevel derives the tier from the level.
		plus.doClick();
		assertEquals( 7, skill.getLevel());
		assertEquals( Skill.TIERS.EXPERT, skill.getTier());
		minus.doClick();
		assertEquals( Skill.TIERS.NOVICE, skill.getTier());
		plus.doClick();
		plus.doClick();

		// The two further clicks reach 8, the cap. The visibility checks follow a paint, so they
		// see the buttons as drawn at the maximum: plus is hidden and minus is shown.
		pnl.paint( new BufferedImage( 350, 62, BufferedImage.TYPE_INT_RGB ).getGraphics());
		assertEquals( 8, skill.getLevel());
		assertFalse( plus.isVisible());
		assertTrue( minus.isVisible());
	}

	@Test
	public void skillPanelFilesSkillsByIdUnderWeaponsOtherAndMagic() throws IOException
	{
		JTabbedPane tab = (JTabbedPane)new SkillPanel( aldric() ).getComponent( 0 );

		assertEquals( "Weapons", tab.getTitleAt( 0 ));
		assertEquals( "Other", tab.getTitleAt( 1 ));
		assertEquals( "Magic", tab.getTitleAt( 2 ));
		// The skill ids expected on each tab, in panel order: Sword and Warfare under Weapons,
		// Shield and Endurance under Other, and Fire Magic under Magic.
		int[][] expected = { { 1, 10 }, { 13, 14 }, { 19 } };
		for ( int t = 0; t < 3; t++ )
		{
			Component[] spps = ((JPanel)tab.getComponentAt( t )).getComponents();
			int[] ids = new int[spps.length];
			for ( int i = 0; i < ids.length; i++ )
				ids[i] = ((SkillProgressPanel)spps[i]).getSkill().getId();
			assertArrayEquals( expected[t], ids );
		}
	}
}
