/*
 * Splits a character's skills into Weapons, Other and Magic tabs by skill id, each tab showing one
 * SkillProgressPanel per skill capped at the level the character's class allows. setSkills stores
 * the list and rebuilds the tabs and the panel layout. The nested SkillSetPanel places its
 * progress panels by hand in columns of six and sizes itself from the skill panel image.
 */
package com.melverio.mmlegacy.charedit.gui;

import com.melverio.mmlegacy.charedit.model.MMXCharacter;
import com.melverio.mmlegacy.charedit.model.Skill;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

@SuppressWarnings ( "serial" )
public class SkillPanel extends JPanel implements ActionListener
{
	private List<Skill> skills;
	private JTabbedPane tab;
	private MMXCharacter chr;
	
	public SkillPanel( MMXCharacter chr )
	{
		// sets only the initial list of skills
		this.chr = chr;
		// The tab pane must exist before setSkills, since initPanel fills it and adds it.
		tab = new JTabbedPane();
		setSkills( chr.getSkills());
	}
	
	private void initTabPanes()
	{
		tab.removeAll();
		tab.setBackground( GFX.BG_COLOR );
		
		List<Skill> weaponSkills = new ArrayList<>();
		List<Skill> magicSkills = new ArrayList<>();
		List<Skill> otherSkills = new ArrayList<>();
		
		for ( Skill skill: getSkills())
		{
			// Ids up to 10 go to Weapons, 11 to 18 to Other and all higher ids to Magic, so id 15
			// lands in Other.
			if ( skill.getId() <= 10 )
				weaponSkills.add( skill );
			else if ( skill.getId() <= 18 )
				otherSkills.add( skill );
			else
				magicSkills.add( skill );
		}
		
		// create the panels for the different skill types
		SkillSetPanel weaponPanel = new SkillSetPanel( chr.getClassId(), weaponSkills );
		SkillSetPanel otherPanel = new SkillSetPanel( chr.getClassId(), otherSkills );
		SkillSetPanel magicPanel = new SkillSetPanel( chr.getClassId(), magicSkills );
		
		// tabs with their images
		tab.addTab( "Weapons", new ImageIcon( GFX.I_WEAPON_SKILLS ), weaponPanel );
		tab.addTab( "Other", new ImageIcon( GFX.I_OTHER_SKILLS ), otherPanel );
		tab.addTab( "Magic", new ImageIcon( GFX.I_MAGIC_SKILLS ), magicPanel );
		
		// Indexes 0, 1 and 2 follow the order of the addTab calls above.
		tab.setBackgroundAt( 0, GFX.BG_COLOR );
		tab.setBackgroundAt( 1, GFX.BG_COLOR );
		tab.setBackgroundAt( 2, GFX.BG_COLOR );
	}
	
	// panel laying out the progress panels of one skill set in columns of six
	private class SkillSetPanel extends JPanel
	{		
		private List<Skill> skills;
		
		public SkillSetPanel( int classId, List<Skill> skills )
		{
			setSkills( skills );
		}
		
		private void init()
		{
			setLayout( null );
			setOpaque( true );
			
			setBackground( GFX.BG_COLOR );
			removeAll();			
			
			int i = 0;
			int x = 0;
			int y = 0;
			
			for ( Skill skill: getSkills())
			{				
				// Each skill's maximum level comes from the class restrictions loaded into Skill
				// for this character's class.
				SkillProgressPanel spp = new SkillProgressPanel( skill, Skill.maxLevelForClass( chr.getClassId(), skill ));
				spp.setLocation( x, y );
							
				add ( spp );
				
				i++;
				// Every sixth skill starts a new column, so the seventh goes to the top of the
				// second column.
				if ( i % 6 == 0 ) 
				{
					x += spp.getWidth();
					y = 0;
				}
				else
					y += spp.getHeight();					
			}
			
			// Columns are (n-1)/6+1 and rows min(n,6), so 13 skills give 3 columns by 6 rows; an
			// empty list gives one column of zero height.
			setSize( GFX.I_SKILLPANEL.getWidth( null ) * (((getSkills().size()-1)/6)+1), GFX.I_SKILLPANEL.getHeight( null ) * Math.min( getSkills().size(), 6 ));
			setMinimumSize( getSize() );
			setPreferredSize( getSize() );
		}
		
		public List<Skill> getSkills()
		{
			return skills;
		}

		public void setSkills( List<Skill> skills )
		{
			this.skills = skills;
			init();
		}
	}

	private void initPanel()
	{
		setLayout( new BorderLayout());
		setBackground( GFX.BG_COLOR );
		initTabPanes();
		add( tab, BorderLayout.CENTER );
	}

	public List<Skill> getSkills()
	{
		return skills;
	}

	public void setSkills( List<Skill> skills )
	{
		this.skills = skills;
		initPanel();
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
	}

}
