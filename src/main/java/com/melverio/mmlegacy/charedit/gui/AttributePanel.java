/*
 * Shows one character's attribute values as right-aligned labels at fixed pixel positions over a
 * background image, with plus and minus buttons beside each value and two Reset buttons that
 * return spent points to their pools. setAttributes stores the list and builds every child in
 * initPanel, and the constructor ends by calling it. Each label listens to its Attribute for
 * "Value" changes, so any setValue call, from a button or a reset, redraws the number. The plus
 * and minus buttons all share this panel as listener and find their attribute by the name carried
 * in the action command.
 */
package com.melverio.mmlegacy.charedit.gui;

import com.melverio.mmlegacy.charedit.model.Attribute;
import com.melverio.mmlegacy.charedit.model.Skill;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Holds the attribute and skill lists by reference, so every edit made here changes the objects
 * owned by the caller.
 */
public class AttributePanel extends JPanel implements ActionListener
{
	private List<Attribute> attrs;
	private List<Skill> skills;
	
	public AttributePanel( List<Attribute> attrs, List<Skill> skills )
	{
		setSkills( skills );
		setAttributes( attrs );
	}

	/**
	 * The action command is the sign followed by the attribute name, so for "AttributePoints" the
	 * plus button carries "+AttributePoints" and actionPerformed strips the first character to get
	 * the name back.
	 */
	private JButton createButton( boolean isPlus, String name, int x, int y )
	{
		JButton btn = new JButton( new ImageIcon(( isPlus )?GFX.I_PLUS:GFX.I_MINUS ) );
		if ( isPlus ) btn.setActionCommand( "+" );
		else btn.setActionCommand( "-" );
		
		btn.setActionCommand( btn.getActionCommand() + name );		
		btn.setBounds( x, y, 18, 18 );
		btn.addActionListener( this );
		// Not focusable, so a click leaves keyboard focus where it was.
		btn.setFocusable( false );
		
		return btn;
	}
	
	// class for auto-updatable label
	@SuppressWarnings ( "serial" )
	private class AttributeLabel extends JLabel implements PropertyChangeListener
	{
		// Kept so setAttribute can detach from the old attribute before attaching to a new one;
		// otherwise two attributes would both write into this label.
		private Attribute attribute;
		
		public AttributeLabel( Attribute attribute )
		{
			// The listener only fires on later changes, so the starting value must be written
			// here.
			super( attribute.getValue()+"" );
			setAttribute( attribute );
		}
		
		public Attribute getAttribute()
		{
			return attribute;
		}
		
		public void setAttribute( Attribute attribute )
		{
			if ( this.attribute != null )
				this.attribute.removePropertyChangeListener( this );
			
			this.attribute = attribute;
			this.attribute.addPropertyChangeListener( this );
		}
		
		public void propertyChange( PropertyChangeEvent evt )
		{
			// Other property names are ignored, and the new value is cast to Integer, so a "Value"
			// event has to carry an Integer.
			if ( evt.getPropertyName().equals( "Value" ))
			{
				int newVal = ((Integer)evt.getNewValue()).intValue();
				setText( newVal+"" );
				repaint();
			}		
		}

	}
	
	/**
	 * The label spans x 112 to 236, and the two 18-pixel buttons sit at x 250 and 270 on the same
	 * row y.
	 */
	private void createAttributeEntry( Attribute attribute, int y, String toolTip )
	{		
		AttributeLabel lbl = new AttributeLabel( attribute );
		lbl.setBounds( 112, y, 124, 20 );
		lbl.setHorizontalAlignment( JLabel.RIGHT );
		lbl.setFont( GFX.FONT_NORMAL );

		add( lbl );
		if ( toolTip != null )
			lbl.setToolTipText( toolTip );
		
		add( createButton( true, attribute.getName(), 250, y ));
		add( createButton( false, attribute.getName(), 270, y ));
	}
	
	private void createAttributeEntry( Attribute attribute, int y )
	{
		// A null or empty description gives no tooltip rather than an empty one.
		createAttributeEntry( attribute, y, (attribute.getDescription() != null && attribute.getDescription().length() > 0 ) ? attribute.getDescription():null );
	}
	
	private void initPanel()
	{
		// With no layout manager, every child is placed by its own setBounds call.
		setLayout( null );
		setSize( GFX.I_SKILLPANEL.getWidth( null ), 278 );
		setPreferredSize( getSize() );
		setBackground( GFX.BG_COLOR_DARK );
		
		int i=0;
		for ( Attribute attr: getAttributes())
		{
			String name = attr.getName();
			
			if ( attr.isMMAttribute() )
			{
				// Attributes that pass isMMAttribute stack 19 pixels apart from y 158 in list
				// order, so the third lands at 158+2*19 = 196.
				createAttributeEntry( attr, 158+i*19 );
				i++;
			}
			else if ( name.equals("AttributePoints"))
			{
				createAttributeEntry( attr, 119 );

				// reset attributes button
				JButton resetAttr = new JButton( "Reset" );
				resetAttr.setFont( GFX.FONT_SMALL );
				resetAttr.setBackground( GFX.BG_COLOR_BRIGHT );
				resetAttr.setBounds( 288, 119, 56, 18 );

				resetAttr.addActionListener( new ActionListener()
				{
					public void actionPerformed( ActionEvent evt )
					{
						// Looked up at click time, which needs an attribute named
						// "AttributePoints" in the list.
						Attribute attrPts = findAttributeByName("AttributePoints");
						
						for ( Attribute a: getAttributes())
						{
							if ( a.isMMAttribute())
							{
								// set the attribute value to 1
								attrPts.setValue( attrPts.getValue() + (a.getValue()-1));
								// Each attribute drops to 1 and its excess goes into the pool; a
								// value of 5 adds 4 points.
								a.setValue( 1 );
							}
						}
					}
				});
				
				add( resetAttr );
			}
			else if ( name.equals("Skillpoints"))
			{
				createAttributeEntry( attr, 139 );

				// reset skills button
				JButton resetSkills = new JButton( "Reset" );
				resetSkills.setBackground( GFX.BG_COLOR_BRIGHT );
				resetSkills.setBounds( 288, 139, 56, 18 );
				resetSkills.setFont( GFX.FONT_SMALL );

				resetSkills.addActionListener( new ActionListener()
				{
					public void actionPerformed( ActionEvent evt )
					{
						Attribute skillPts = findAttributeByName("Skillpoints");
						
						for ( Skill s: getSkills())
						{
							int lvl = s.getLevel();
							// Every level is refunded, so skills at levels 2 and 3 return 5 points
							// before both drop to 0.
							skillPts.setValue( skillPts.getValue() + lvl );
							s.setLevel( 0 );
						}
					}
				});
				add( resetSkills );
			}
			else if ( name.equals( "Experience" ))
			{
				createAttributeEntry( attr, 3 );
			}
			else if ( name.equals( "Level" ))
			{
				createAttributeEntry( attr, 23 );
			}
			else if ( name.equals( "HealthPoints" ))
			{
				createAttributeEntry( attr, 52 );
			}
			else if ( name.equals( "ManaPoints" ))
			{
				createAttributeEntry( attr, 72 );
			}		
		}
	}
	
	public void paint( Graphics g )
	{
		// The background image is drawn first and the child components over it, so the labels and
		// buttons stay visible.
		g.drawImage( GFX.I_ATTRIBUTES, 0, 0, null );
		
		paintComponents( g );
	}

	public List<Attribute> getAttributes()
	{
		return attrs;
	}

	public void setAttributes( List<Attribute> attrs )
	{
		this.attrs = attrs;
		initPanel();
	}
	
	/**
	 * Returns the first attribute with an exactly equal name, or null when none matches.
	 */
	private Attribute findAttributeByName( String name )
	{
		for ( Attribute attr: getAttributes())
			if ( attr.getName().equals( name ))
				return attr;
		
		return null;
	}
	
	/**
	 * Each click changes the value by exactly one; the label updates through its change listener.
	 */
	@Override public void actionPerformed( ActionEvent e )
	{		
		String attrName = e.getActionCommand().substring( 1 );
		Attribute attr = findAttributeByName( attrName );
		
		if ( e.getActionCommand().startsWith("+"))
			attr.setValue( attr.getValue()+1 );
		else
			attr.setValue( attr.getValue()-1 );
		
		repaint();
	}

	public List<Skill> getSkills()
	{
		return skills;
	}

	public void setSkills( List<Skill> skills )
	{
		this.skills = skills;
	}
}
