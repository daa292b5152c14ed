/*
 * Runs the editor's main window: a File menu to pick the game folder, load a save file and write
 * it back, and a tab for each character found in the save. At startup readConfig reads the stored
 * game folder and loads per-class skill limits from a CSV file under it into Skill, so limits are
 * in place before any save is opened. Loading parses the chosen file into the character list and
 * rebuilds the tabs; saving passes the same list to an injector that writes into the file that was
 * loaded. The loaded file, the character list and the game folder are the state shared across menu
 * actions.
 */
package com.melverio.mmlegacy.charedit.gui;

import com.melverio.mmlegacy.charedit.io.parser.LegacyCSVParser;
import com.melverio.mmlegacy.charedit.io.parser.MMX131SavegameInjector;
import com.melverio.mmlegacy.charedit.io.parser.MMX131SavegameParser;
import com.melverio.mmlegacy.charedit.model.MMXCharacter;
import com.melverio.mmlegacy.charedit.model.Skill;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class MMXCharEditorGUI extends JFrame implements ActionListener
{
	/**
	 * The menu items all report to actionPerformed, which dispatches on their action command
	 * strings.
	 */
	private static final long serialVersionUID = 3411347855462492130L;

	private List<MMXCharacter> chars;
	private JTabbedPane charTab = new JTabbedPane();
	/**
	 * Stays null until a save loads without an exception, and Save does nothing while it is null.
	 */
	private File selectedFile;
	private File gameBase;
	
	public MMXCharEditorGUI()
	{
		super( "MMX CharEditor" );
	
		charTab.setBackground( GFX.BG_COLOR );
		initMenuBar();
		setResizable( false );
		
		setLayout( new BorderLayout());
		
		getContentPane().add( charTab , BorderLayout.CENTER );
		getContentPane().setBackground( GFX.BG_COLOR );
	
		setLocation( 200, 200 );
		setIconImage( GFX.I_ICON );
		
		// Starts as a small bar showing only the menu; updateView calls pack once characters are
		// loaded.
		setSize( 300, 48 );
		readConfig();
	}
	
	/**
	 * The first column is the numeric class id, and each of the three skill columns may come back
	 * as one String or as a String array, so a single value is wrapped into a one-element array.
	 * Any exception shows a dialog, and rows handled before it keep their restrictions.
	 */
	private void readClassRestrictions( File csvFile )
	{
		LegacyCSVParser parser = new LegacyCSVParser();
		
		try
		{
			LegacyCSVParser.Result result = parser.parse( new FileInputStream( csvFile ));
			
			for ( List<Object> row: result.getData())
			{
				String classId = (String)row.get(0);
				
				Object expCell = result.getCellByHeaderName( row, "ExpertSkills" );
				Object masCell = result.getCellByHeaderName( row, "MasterSkills" );
				Object graCell = result.getCellByHeaderName( row, "GrandMasterSkills" );
				
				String[] expSkills;
				String[] masSkills;
				String[] graSkills;
				
				if ( expCell instanceof String )
					expSkills = new String[]{ (String)expCell };
				else
					expSkills = (String[])expCell;

				if ( masCell instanceof String )
					masSkills = new String[]{ (String)masCell };
				else
					masSkills = (String[])masCell;

				if ( graCell instanceof String )
					graSkills = new String[]{ (String)graCell };
				else
					graSkills = (String[])graCell;

				Skill.setClassRestrictions( Integer.valueOf( classId ), expSkills, masSkills, graSkills );
			}
		}
		catch ( Exception e )
		{
			JOptionPane.showMessageDialog( this, "Error while reading csv-file '"+csvFile.getName()+"'.");
			e.printStackTrace();
		}
	}
	
	/**
	 * A missing config file is created empty and no restrictions are loaded. A missing gamePath
	 * key fails inside the try and ends in the load error dialog.
	 */
	private void readConfig()
	{
		File f = new File("config.properties");
		
		if ( !f.exists())
		{
			try
			{
				f.createNewFile();
			}
			catch ( IOException e )
			{
				JOptionPane.showMessageDialog( this, "Was not able to create the config.properties. Game path is not set.");
			}
		}
		else
		{
			Properties props = new Properties();
			try
			{
				FileInputStream fis = new FileInputStream( f );
				props.load( fis );
				fis.close();
				setGameBase( new File( props.getProperty("gamePath") ));				
				// The data file is located relative to the game folder, which must point at the
				// install root.
				File fPath = new File( getGameBase()+"/Might and Magic X Legacy_Data/StreamingAssets/StaticData/CharacterClassStaticData.csv");
				
				if ( !fPath.exists())
					JOptionPane.showMessageDialog( this, "Couldn't find 'CharacterClassStaticData.csv'. Please check your game path.");
				else
				{
					// load the class restrictions
					readClassRestrictions( fPath );					
					props.setProperty("gamePath", getGameBase().getAbsolutePath());
				}
				
			}
			catch ( Exception e )
			{
				JOptionPane.showMessageDialog( this, "Was not able to load settings from the config.properties. Game path is not set.");
			}
		}
	}
	
	private void initMenuBar()
	{
		JMenuBar bar = new JMenuBar();
		bar.setBackground( GFX.BG_COLOR_BRIGHT );
		
		JMenu file = new JMenu("File");
		
		JMenuItem loadSavegame = new JMenuItem( "Load savegame" );
		JMenuItem saveSavegame = new JMenuItem( "Save savegame" );
		JMenuItem mmPath = new JMenuItem( "Set game path" );
		
		loadSavegame.addActionListener( this );
		saveSavegame.addActionListener( this );
		mmPath.addActionListener( this );
		
		loadSavegame.setActionCommand( "loadSavegame" );
		saveSavegame.setActionCommand( "saveSavegame" );
		mmPath.setActionCommand( "setGamePath");
		
		file.add( loadSavegame );
		file.add( saveSavegame );
		// A plain item with no listener, so choosing it does nothing.
		file.add( new JMenuItem("---------"));
		file.add( mmPath );
		
		bar.add( file );
		setJMenuBar( bar );
	}
	
	private void updateView()
	{
		// All tabs are rebuilt from scratch, one CharacterPanel per character in list order.
		charTab.removeAll();
		
		for ( MMXCharacter c: chars )
		{
			CharacterPanel pnl = new CharacterPanel( c );
			charTab.addTab( c.getName(), pnl );
		}
		
		pack();
	}
	
	public void actionPerformed( ActionEvent e )
	{
		if ( e.getActionCommand().equals("setGamePath"))
		{
			// Opens in a fixed default install folder, and only directories can be picked.
			JFileChooser pathChooser = new JFileChooser( new File("C:\\Program Files (x86)\\Steam\\SteamApps\\common\\Might & Magic X - Legacy"));
			pathChooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
			pathChooser.setLocation( 200, 200 );
			
			if ( pathChooser.showOpenDialog( this ) == JFileChooser.APPROVE_OPTION )
			{
				setGameBase( pathChooser.getSelectedFile());
				
				// Restrictions are reloaded from the new folder before the path is written to the
				// config file.
				readClassRestrictions( new File( getGameBase().getAbsolutePath()+"/Might and Magic X Legacy_Data/StreamingAssets/StaticData/CharacterClassStaticData.csv"));
				
				Properties props = new Properties();
				try
				{
					// The existing properties are loaded first so that storing keeps any other
					// keys in the file.
					FileInputStream fis = new FileInputStream("config.properties");
					props.load( fis );
					fis.close();
					
					props.setProperty( "gamePath", pathChooser.getSelectedFile().getAbsolutePath());
					FileOutputStream fos = new FileOutputStream("config.properties");
					props.store( fos, "" );
					fos.close();
				}
				catch ( FileNotFoundException ex )
				{
					File prop = new File( "config.properties" );
					try
					{
						// A missing config file is only created here, so the chosen path is not
						// stored until the next time it is set.
						prop.createNewFile();
					}
					catch ( IOException createEx )
					{
						JOptionPane.showMessageDialog( this, "Was not able to create the config.properties. Game path is not set.");
					}
					ex.printStackTrace();
				}
				catch ( IOException ex )
				{
					ex.printStackTrace();
				}
			}
		}
		else if ( e.getActionCommand().equals( "loadSavegame"))
		{
			JFileChooser loadChooser = new JFileChooser( new File("C:\\Program Files (x86)\\Ubisoft\\Ubisoft Game Launcher\\savegames"));
			loadChooser.setLocation( 200, 200 );
			
			if ( loadChooser.showOpenDialog( this ) == JFileChooser.APPROVE_OPTION )
			{
				File f = loadChooser.getSelectedFile();

				MMX131SavegameParser parser = new MMX131SavegameParser();				
				try ( FileInputStream fIn = new FileInputStream( f ))
				{
					// chars and the selected file are replaced only when parsing succeeds. On an
					// exception the tabs keep showing the previous characters, and Save still
					// writes into the previous file.
					chars = parser.parseSavegame( fIn );
					setSelectedFile( f );
					
					// show the saved chars
					updateView();
				}
				catch ( FileNotFoundException ex )
				{
					ex.printStackTrace();
				}
				catch ( IOException ex )
				{
					ex.printStackTrace();
				}				
			}
		}
		else if ( e.getActionCommand().equals("saveSavegame") && getSelectedFile() != null )
		{
			RandomAccessFile f;
			try
			{
				// Mode "rws" makes every write to the file content and its metadata go to the
				// storage device synchronously.
				f = new RandomAccessFile( getSelectedFile(), "rws" );
				MMX131SavegameInjector injector = new MMX131SavegameInjector();
				
				injector.inject( f, chars );
			}
			catch ( FileNotFoundException ex )
			{
				ex.printStackTrace();
			}
		}
	}
	
	public static void main( String[] args ) throws Exception
	{
		// The system look and feel is set before any component exists, so every window uses it.
		UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName());
		// The frame is built and shown on the Swing event thread, and main waits until that is
		// done.
		SwingUtilities.invokeAndWait( new Runnable() 
		{			
			@Override public void run()
			{
				MMXCharEditorGUI editor = new MMXCharEditorGUI();
				editor.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
				editor.setVisible( true );				
			}
		});
	}

	public File getSelectedFile()
	{
		return selectedFile;
	}

	public void setSelectedFile( File selectedFile )
	{
		this.selectedFile = selectedFile;
	}

	public File getGameBase()
	{
		return gameBase;
	}

	public void setGameBase( File gameBase )
	{
		this.gameBase = gameBase;
	}
}
