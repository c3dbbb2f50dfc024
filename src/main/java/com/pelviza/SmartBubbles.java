/*
 * A bubble-shooter game built on libGDX and kept in one class that is both the application
 * listener and the input processor. create measures the screen, derives a 4:3 play area and scale
 * factors, loads fonts, textures and sounds, reads saved progress from preferences and builds the
 * first screen. The string status selects the screen: InitScreens clears the stage and rebuilds
 * that screen's actors inside the group grpGame, and button listeners switch screens by setting
 * status and calling InitScreens again. During play, render calls DrawScreenGame each frame to run
 * the timer, ball flight, falling balls and floating labels before the stage is drawn. The field
 * is a flat list of fw×fh cells indexed row*fw+column; a landed ball fills a cell, CheckDelete
 * gathers its same-coloured group, and DeleteBalls removes and scores it, drops unsupported balls
 * and detects the win.
 */
package com.pelviza;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actors.Button;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.badlogic.gdx.scenes.scene2d.actors.Label;
import com.badlogic.gdx.utils.Array;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.parsers.SAXParser;

/**
 * create sets this object as the input processor, and the touch callbacks pass events on to the
 * stage. Nearly all state lives in fields that methods share instead of passing values. Scratch
 * fields such as obj, objItem, cell, rowEven, texReg and strText are overwritten by whichever
 * method runs next, so their values must not be relied on across calls.
 */
public class SmartBubbles implements ApplicationListener, InputProcessor {
	/**
	 * Platform hook; the shown code only calls showAds on it, with true on the menu and the level
	 * splash and false when leaving them.
	 */
	private IActivityRequestHandler myRequestHandler;
	/**
	 * Device size in pixels, read once in create.
	 */
	int WD, HD;
	/**
	 * Play area: H is the device height and W is a 4:3 width rounded to a multiple of ten, so the
	 * area is centred on wider screens.
	 */
	int W, H;
	/**
	 * Reference sizes 480×320, 640×480 and 1024×768. Layout numbers written for a 480-wide design
	 * are multiplied by ss, and numbers written for a 1024-wide design are divided by ssm.
	 */
	int WC,HC;
	int WS,HS;
	int WM,HM;
	int BLevelWidth,BLevelHeight;
	int buttonWidth,buttonHeight;
	int menuWidth,menuHeight;
	int levelSpaceX,levelSpaceY;
	int levelStartX,levelStartY;
	int levelX,levelY;
	int menuX,menuY;
	int menuStartX,menuStartY;
	int menuSpace;
	int menuItems;
	float sr,ss,ssm,cx,cy;
	/**
	 * Offsets that centre the W×H area on the device; they are applied to grpGame and subtracted
	 * from raw touch coordinates.
	 */
	int camShiftX,camShiftY;
	float rotX,rotY;
	/**
	 * dt is the last frame's duration in seconds; curFrameTime collects it until a whole second
	 * has passed for CountTime.
	 */
	float dt,curFrame,curFrameTime;
	int bGameWidth,bGameHeight;
	int id;
	int xPos,yPos;
	/**
	 * level is the level being played, from 1 to maxLevel; levelSaved is the highest unlocked
	 * level, kept in preferences under "level".
	 */
	int level,levelNum,levelNumPre,levelSaved;
	int colsLevels,rowsLevels;
	int maxLevel;
	int menuNum,menuNumPre; 
	int mouseX,mouseY;
	/**
	 * n is a loop counter reused by several builders; it keeps its last value, which ShowSplash
	 * puts into a label name.
	 */
	int n,c,k;
	int num;
	int hits;
	int rnd;
	int scoreLevel;
	int countgunAngle;
	boolean paused;
	/**
	 * Seconds left before the next SlideBalls; countTimerSlide is the per-level period set in
	 * StartUp.
	 */
	int countSec;
	int countTimerSlide;
	/**
	 * Retries left in the current game; CheckEnd ends the game only when a failure happens with
	 * lives already at 0.
	 */
	int lives = 3;
	GL10 gl;

	boolean musicPlay = true,soundPlay = true;
	boolean rotate;
	boolean start;
	String gameFolder = "smart_bubbles",fileLevel = "level.txt",fileScore = "score.txt";
	String message;
	String playerName = "PLAYER1";
	String strText;
	/**
	 * score runs across the levels of one game and is reset only when a level is chosen from the
	 * level screen; scorePerShot, scorePerDrop and scorePerItem hold the parts of the last shot.
	 */
	int score,scorePerShot,scorePerDrop,scorePerItem;
	int scoreHigh;
	int countBalls;
	int countBallsLeft,countBallsPerLevel;
	int countBallsNear;
	int countBallsPerShot,countBallsPerShotTotal;
	int countBallsDrop;
	int countSlide;
	int countShellShiver;
	int collectCount,collectAll;
	String Lang;
	boolean buttonOver;
	String status;

	ParticleEmitter parEmitter;
	ParticleEffect parEffect,parEffect2;

	OrthographicCamera camera;
	SpriteBatch batch;
	BitmapFont font,fontButton,fontTitle;

	Sprite spr,sprLine,sprLineLong,sprBGGame,sprBMenu,sprBLevel,sprBox,sprButtonBG;
	Sprite sprPowerLine;
	Sprite sprGunMan,sprGunBase,sprGunTrunk;
	Texture imgGunBase,imgGunTrunk;

	Music music;

	Sound SoundAttach,SoundSplash,SoundMenuSelect,SoundMenuEnter,SoundGunShoot,SoundGunRotate;

	Stage stage;
    Group grp, grpGame,grpSplash;
	Image img;
	Image imgResult;
	Label lbl;
	Label lblLevel,lblTime,lblScore,lblBalls,lblLives,lblFPS;

    boolean showResult;
	Actor actor,actBGStats;
	Input.TextInputListener textListener;
	Input input;
	InputProcessor inputProc;
	FPSLogger fps = new FPSLogger();
	GameObject obj,obj2;
	Array<GameObject> masSnake = new Array<GameObject>();
	/**
	 * Ten high-score entries, highest first, mirrored in the preference keys scores1 to scores10.
	 */
	Array<GameObject> masScores = new Array<GameObject>();
	Array<GameObject> masObject = new Array<GameObject>();
	/**
	 * Every field cell, fw×fh objects built by InitItems. The index of each object equals its cell
	 * number row*fw+column, which MoveBall, NewItem, CheckDelete and SlideBalls rely on when they
	 * index by cell.
	 */
	Array<GameObject> masField = new Array<GameObject>();
	/**
	 * The same-colour group being collected for one shot; entry 0 is the cell the ball just
	 * filled, and DeleteBalls clears the list after each shot.
	 */
	Array<GameObject> masDelete = new Array<GameObject>();
	/**
	 * Floating score labels that are still rising; DrawTextScore moves and retires them.
	 */
	Array<GameObject> masTextScore = new Array<GameObject>();
	Array<Integer> mas = new Array<Integer>();
	Array<String> masMenu = new Array<String>(6);
	Array<String> masHelp = new Array<String>();
	int[] masLevel;
	String [] masTextCrab;
	Vector2[] points;
	Preferences prefs;
	/**
	 * Set once the final score has been written, so ShowScore saves a game only once; choosing a
	 * level clears it.
	 */
	boolean scoreSaved;
	
	/**
	 * Gun direction in degrees, 0 for straight up and positive to the right as RotateGun computes
	 * it; Shoot and SetBallPos convert it to their own conventions.
	 */
	float gunAngle;
	
	int velocityIterations = 10;
	int positionIterations = 10;
	float timeStep = 1 / 20f;


	String StringAuthor;
	String StringClose;
	String StringCredits;
	String StringEnterName;
	String StringExit;
	String StringHelp;
	String StringLevel;
	String StringLevels;
	String StringLives;
	String StringMenu;
	String StringNext;
	String StringOptions;
	String StringPlay;
	String StringPlayer;
	String StringScore;
	String StringScores;
	String StringTime;
    String StringBalls;

    /**
     * The ball on the gun or in flight; its move flag stays true while it flies, which blocks
     * RotateGun and Shoot.
     */
    GameObject objBall = new GameObject();
    /**
     * Preview of the next ball, shown over the gun base; NewItem hands its type to objBall.
     */
    GameObject objBallNext = new GameObject();
    GameObject objGunBase = new GameObject();
    GameObject objGunTrunk = new GameObject();
    GameObject objField = new GameObject();
    GameObject objMouse = new GameObject();
    GameObject objItem = new GameObject();
    /**
     * objItem2 to objItem9 are scratch references to neighbouring cells, filled by CheckDrop and
     * NewItem.
     */
    GameObject objItem2 = new GameObject();
    GameObject objItem3 = new GameObject();
    GameObject objItem4 = new GameObject();
    GameObject objItem5 = new GameObject();
    GameObject objItem6 = new GameObject();
    GameObject objItem7 = new GameObject();
    GameObject objItem8 = new GameObject();
    GameObject objItem9 = new GameObject();
    GameObject objItemTemp;
    GameObject objItemNew;
    GameObject objTextScore;
    GameObject objTextCrab = new GameObject();

    Vector2 posPre = new Vector2();
    Vector2 gravity = new Vector2(0, -10);
    Vector2 point = new Vector2();

    BitmapFont.TextBounds txtBounds;

	SAXParser parser;

    Texture imgOctopus1,imgOctopus2,imgBGField,imgBGMenu,imgBGOptions,imgBLevelBG,imgBorder,imgBShoot;

	Texture imgBGGame;
	Texture imgButtonBG;
	Button btn,btnPause,btnMusic,btnSound,btnMenu,btnShoot;

    Texture imgSplash,imgCrab,imgCrabSpeech;
	Texture imgTitle;
	Texture imgBalls,imgShell,imgTextResult;
	Texture imgButtonMusic,imgButtonPause,imgButtonSound;
    Texture imgTextEnd;

    TextureRegion texReg,texReg2,aniReg[],aniRegs[][];
	TextureRegion texRegs[][];
    Animation aniBomb;

	/**
	 * Scratch cell indices for neighbour lookups in CheckDrop, CheckDelete and SlideBalls.
	 */
	int cell,cell2,cellNear;
	/**
	 * Frames the result banner has been growing, and which banner row of textResult.png to show.
	 */
	int countTextResult,typeResult;

	/**
	 * Side of one field cell in pixels, H/(fh+2).
	 */
	float cellSize;
    boolean mouseDown,drawDebug;
	int crabDir = 1,shellDir = 1,dirDolpin = 2;
	int dolphinWayLimit;
	int xGun;

	int xGunPre;
	int xStart,yStart;
	boolean found;
    int xp,yp,dist;
    /**
     * Row parity of the last row examined; even rows sit flush left and odd rows are shifted half
     * a cell right.
     */
    boolean rowEven;
    boolean doSleep = true;
    /**
     * numBalls is the number of ball colours: types run 0 to numBalls-1 and pick a 32-pixel column
     * of balls.png. limitRows is how many top rows start filled.
     */
    int numRows,numCols,numBalls = 6,limitRows;
    int numGoals;
    int distX,distY;
    boolean lite;
    /**
     * Pixel position of the field's left edge and of the gap above its top row, set in create.
     */
    int sx,sy;
    /**
     * Field size in cells: 11 columns and 18 rows.
     */
    int fw,fh;



    /**
     * Only stores the platform handler; all setup waits for create, which the framework calls once
     * the graphics context exists.
     */
    public SmartBubbles(IActivityRequestHandler handler) {
		this.myRequestHandler = handler;
	}

	@Override
	public void create() {
		WD = Gdx.graphics.getWidth();
		HD = Gdx.graphics.getHeight();
		H = HD;
        // Adds one and rounds down to a multiple of ten: for H=480, 480*1.333=639.84, /10=63.98,
        // +1 gives 64.98, truncated to 64, so W=640.
        W = ((int)(H * 1.333f / 10 + 1)) * 10;
        maxLevel = 30;
        fw = 11;
        fh = 18;
        WC = 480;
		HC = 320;
		WS = 640;
		HS = 480;
		WM = 1024;
		HM = 768;
        colsLevels = 6;
		rowsLevels = 5;

		// For W=640, ss=1.333 and ssm=1.6, so a size of 80 in the 1024-wide design becomes 50
		// pixels.
		ss = (float)W / WC;
		ssm = (float)WM / W;
		sr = W / H;
		cx = (float)WS / W;
		cy = (float)HS / H;

		// Rounded up to a multiple of ten: an 854×480 screen gives W=640, (854-640)/2=107, then
		// (107+9)/10*10=110.
		camShiftX = (WD - W) / 2;
		camShiftY = (HD - H) / 2;

        if (camShiftX > 0) {
            camShiftX = (camShiftX + 9) / 10 * 10;
        }
        if (camShiftY > 0) {
            camShiftY = (camShiftY + 9) / 10 * 10;
        }

		levelSpaceX = (int)(8 / ssm);
		levelSpaceY = (int)(8 / ssm);

		// Sizes from the 480-wide design scaled by ss: at W=640 a 32-pixel game button becomes 42
		// and an 80×24 menu button 106×32.
		bGameWidth = (int)(32 * ss);
		bGameHeight = (int)(32 * ss);
		buttonWidth = (int)(80 * ss);
		buttonHeight = (int)(24 * ss);
		BLevelWidth = (int)(40 * ss);
		BLevelHeight = (int)(40 * ss);
		menuWidth = (int)(128 * ss);
		menuHeight = (int)(32 * ss);
		menuSpace = (int)(16 / ssm);
		level = 1;


        // fh rows plus one border cell above and below fill the height; at H=480 a cell is 24
        // pixels. sx centres fw columns plus the two side borders within W, then skips the left
        // border: (640-13*24)/2+24=188.
        cellSize = (float) H / (fh + 2);
        sx = (int) (((W - cellSize * (fw + 2)) / 2) + cellSize);
		sy = (int) cellSize;

		gl = Gdx.graphics.getGL10();
		// Only the SpriteBatch uses this camera, since render copies camera.combined into it;
		// stage actors are placed through grpGame's camShift offset instead.
		camera = new OrthographicCamera(WD, HD);
		camera.position.set(W / 2, H / 2, 0);
		camera.update();
		camera.apply(gl);

        
		input = Gdx.app.getInput();
		// Every touch and key event reaches this object first; the touch methods below hand them
		// on to the stage so the buttons work.
		input.setInputProcessor(this);
		prefs = Gdx.app.getPreferences(gameFolder);
		
        masTextCrab = new String[]{"Hey! What's up?","Hi! How are you?","Want to play?","I am trying to sleep","Do you like it?"};
        points = new Vector2[]{new Vector2(-20, -30), new Vector2(30, -20), new Vector2(20, 30), new Vector2(-40, 30)};
		txtBounds = new BitmapFont.TextBounds();
		
		// Font sizes follow the scale factor: below 1 the small set, from 1 to under 2 the medium
		// set, and 2 and up the large set. At W=640, ss=1.333 picks the 20, 18 and 22 fonts.
		if (ss > 0 && ss < 1) {
	        font = new BitmapFont(Gdx.files.internal("data/fonts/font12.fnt"), false);
	        fontButton = new BitmapFont(Gdx.files.internal("data/fonts/font10.fnt"), false);
	        fontTitle = new BitmapFont(Gdx.files.internal("data/fonts/font14.fnt"), false);
		} else if (ss >= 1 && ss < 2) {
	        font = new BitmapFont(Gdx.files.internal("data/fonts/font20.fnt"), false);
	        fontButton = new BitmapFont(Gdx.files.internal("data/fonts/font18.fnt"), false);
	        fontTitle = new BitmapFont(Gdx.files.internal("data/fonts/font22.fnt"), false);
		} else if (ss >= 2) {
	        font = new BitmapFont(Gdx.files.internal("data/fonts/font24.fnt"), false);
	        fontButton = new BitmapFont(Gdx.files.internal("data/fonts/font22.fnt"), false);
	        fontTitle = new BitmapFont(Gdx.files.internal("data/fonts/font32.fnt"), false);
		}

		obj = new GameObject();
        stage = new Stage(WD,HD, false);
		// All screen actors go into this group, so its offset moves them into the centred play
		// area and they can use coordinates from 0 to W and 0 to H.
		grpGame = new Group("game");
		grpGame.x = camShiftX;
		grpGame.y = camShiftY;

	       imgBGField = new Texture(Gdx.files.internal("data/images/bgField.png"));
	       imgBGGame = new Texture(Gdx.files.internal("data/images/bgGame.jpg"));
	       imgBGMenu = new Texture(Gdx.files.internal("data/images/bgMenu.jpg"));
	       imgBGOptions = new Texture(Gdx.files.internal("data/images/bgOptions.jpg"));
	       imgBLevelBG = new Texture(Gdx.files.internal("data/images/level.png"));
	       imgBShoot = new Texture(Gdx.files.internal("data/images/BShoot.png"));
	       imgBalls = new Texture(Gdx.files.internal("data/images/balls.png"));
	       imgBorder = new Texture(Gdx.files.internal("data/images/border.png"));
	       imgButtonBG = new Texture(Gdx.files.internal("data/images/buttonBG.png"));
	       imgButtonMusic = new Texture(Gdx.files.internal("data/images/ButtonMusic.png"));
	       imgButtonPause = new Texture(Gdx.files.internal("data/images/ButtonPause.png"));
	       imgButtonSound = new Texture(Gdx.files.internal("data/images/ButtonSound.png"));
	       imgCrab = new Texture(Gdx.files.internal("data/images/crab.png"));
	       imgCrabSpeech = new Texture(Gdx.files.internal("data/images/crabSpeech.png"));
	       imgGunBase = new Texture(Gdx.files.internal("data/images/gunBase.png"));
	       imgGunTrunk = new Texture(Gdx.files.internal("data/images/gunTrunk.png"));
	       imgOctopus1 = new Texture(Gdx.files.internal("data/images/octopus1.png"));
	       imgOctopus2 = new Texture(Gdx.files.internal("data/images/octopus2.png"));
	       imgShell = new Texture(Gdx.files.internal("data/images/shell.png"));
	       imgSplash = new Texture(Gdx.files.internal("data/images/splash.png"));
	       imgTextEnd = new Texture(Gdx.files.internal("data/images/textEnd.png"));
	       imgTextResult = new Texture(Gdx.files.internal("data/images/textResult.png"));
	       imgTextEnd = new Texture(Gdx.files.internal("data/images/textEnd.png"));
	       imgTitle = new Texture(Gdx.files.internal("data/images/title.png"));

       batch = new SpriteBatch();
		spr = new Sprite();
		
		sprButtonBG = new Sprite(imgButtonBG);
		sprButtonBG.setSize(menuWidth, menuHeight);
		sprBMenu = new Sprite(imgButtonBG);
		sprBMenu.setSize(buttonWidth, buttonHeight);
		sprBLevel = new Sprite(imgBLevelBG);
		sprBLevel.setSize(BLevelWidth, BLevelHeight);

		// Must run before any game screen is built, because InitButtonMusic and the pause button's
		// listener read the music object.
		InitAudio();

		
		// menuItems is still 0 here because Init has not run yet; InitMenu and InitLevels
		// recompute these start positions before they place any button.
		menuStartX = (W - menuWidth) / 2;
		menuStartY = (H - (menuItems * (menuHeight + menuSpace)) + menuSpace)/2;
		levelStartX = (W - (colsLevels * (BLevelWidth + levelSpaceX)) - levelSpaceX) / 2;
		levelStartY = (H - ((rowsLevels - 2) * (BLevelHeight + levelSpaceY)) - levelSpaceY) / 2;
		status = "menu";

		// Order matters: LoadInfo needs prefs and maxLevel, and InitScreens builds the menu from
		// masMenu and menuItems, which Init fills.
		LoadInfo();
        Init();
       	InitScreens();
	}


	/**
	 * Sets the display strings for the language in Lang and appends the help lines and menu
	 * entries. Lang is set to "en" right here, so only the English block runs. The lists are
	 * appended to, not replaced, so a second call would duplicate their entries.
	 */
	public void Init() {
		Lang = "en";
		
		if (Lang.equals("en")) {
			StringAuthor = "Ivan Petrov";
			StringClose = "CLOSE";
			StringCredits = "CREDITS";
			StringEnterName = "enter your name";
			StringExit = "EXIT";
			StringHelp = "HELP";
			StringLevel = "Level";
			StringLevels = "LEVELS";
			StringLives = "Lives";
			StringMenu = "MENU";
			StringNext = "NEXT";
			StringOptions = "OPTIONS";
			StringPlay = "PLAY";
			StringPlayer = "Player";
			StringScore = "Score";
			StringScores = "SCORES";
			StringTime = "Time";
			StringBalls = "Balls";
			
			masHelp.add("Control the gun and shoot the bubbles.");
			masHelp.add("");
			masHelp.add("Bubbles can stick to the top border or other bubbles.");
			masHelp.add("If bubble hits side borders - it will change direction.");
			masHelp.add("Attach 3 and more bubbles to remove them.");
			masHelp.add("");
			masHelp.add("Bubbles shift down after certain period of time.");
			masHelp.add("When they reach your gun - you will loose a life.");
		}
		

		if (Lang.equals("ru")) {
			StringAuthor = "Иван Петров";
			StringClose = "ЗАКРЫТЬ";
			StringCredits = "АВТОРЫ";
			StringEnterName = "введите ваше имя";
			StringExit = "ВЫХОД";
			StringHelp = "ПОМОЩЬ";
			StringLevel = "Уровень";
			StringLevels = "УРОВНИ";
			StringLives = "Жизни";
			StringMenu = "МЕНЮ";
			StringNext = "ДАЛЬШЕ";
			StringOptions = "ОПЦИИ";
			StringPlay = "СТАРТ";
			StringPlayer = "Игрок";
			StringScore = "Очки";
			StringScores = "ОЧКИ";
			StringTime = "Время";
			StringBalls = "Пузыри";
			
			masHelp.add("Управляйте пушкой и стреляйте пузырями так, чтобы");
			masHelp.add("они образовывали группы по три штуки одного цвета.");
			masHelp.add("Ваша задача - убрать определенное количество пузырей,");
			masHelp.add("чтобы перейти на следующий уровень.");
			
		}

		masMenu.add(StringPlay);
		masMenu.add(StringScores);
		masMenu.add(StringHelp);
		masMenu.add(StringCredits);
		masMenu.add(StringExit);
		// Menu entry i becomes button "bMenu"+i in InitMenu, and that button's listener maps those
		// names back to screens, so the order here must match the listener.
		menuItems = masMenu.size;

	}
	

	/**
	 * Rebuilds the current screen from nothing by dropping every actor and re-adding those for
	 * status. Actors are drawn in the order they are added, so each background goes first. Button
	 * listeners change status and call this method again, which is how screens switch. In "game"
	 * it also rebuilds the field and resets the level counters through LoadGameData, so any call
	 * during play restarts the level.
	 */
	public void InitScreens() {
		stage.clear();
		grpGame.clear();
		
		if (status.equals("menu")) {
			InitBG(imgBGMenu);
			InitTitle();
			InitMenu();
		} else if (status.equals("levels")) {
			InitBG(imgBGOptions);
			InitTextTitle();
			InitLevels();
		} else if (status.equals("game")) {
			InitBGGame();
			InitBGField();
			InitItems();
			InitGun();
			InitBall();
			InitBallNext();
			InitShell();
			InitBorders();
			InitOctopus();
			InitText();
			InitButtonPause();
			InitButtonMusic();
			InitButtonSound();
			InitButtonShoot();
			LoadGameData();
		} else if (status.equals("get")) {
			InitBG(imgBGOptions);
			InitTextGet();
		} else if (status.equals("end")) {
			InitBG(imgBGGame);
			InitTextEnd();
		} else {
			InitBG(imgBGOptions);
			InitTextTitle();

			if (status.equals("scores")) {
				InitTextScores();
			}
			
			if (status.equals("credits")) {
				InitTextCredits();
			}
			
			if (status.equals("help")) {
				InitTextHelp();
			}
		}

        // Every screen except the main menu gets the MENU button that leads back to it.
        if (!status.equals("menu")) {
		    InitButtonMenu();
        }
		// grpGame is added only after it is filled; stage.clear above removed it.
		stage.addActor(grpGame);
	}
	

	/**
	 * Creates the HUD labels, stacked one font line apart from the top-left corner; DrawText
	 * replaces their text every frame.
	 */
	public void InitText() {

		lblLevel = new Label("lblLevel", font, "Level: " );
		lblLevel.x = ss * 8;
		lblLevel.y = H - ss * 8;
        grpGame.addActor(lblLevel);
		
		lblTime = new Label("lblTime", font, "Time: " );
		lblTime.x = lblLevel.x;
		lblTime.y = lblLevel.y - font.getLineHeight();
        grpGame.addActor(lblTime);
        		
		lblScore = new Label("lblScore", font, "Score: " );
		lblScore.x = lblLevel.x;
		lblScore.y = lblLevel.y - 2 * font.getLineHeight();
        grpGame.addActor(lblScore);

		lblBalls = new Label("lblBalls", font, "Balls Left " );
		lblBalls.x = lblLevel.x;
		lblBalls.y = lblLevel.y - 3 * font.getLineHeight();
        grpGame.addActor(lblBalls);

        lblLives = new Label("lblLives", font, "Lives: " );
		lblLives.x = lblLevel.x;
		lblLives.y = lblLevel.y - 4 * font.getLineHeight();
        grpGame.addActor(lblLives);

		lblFPS = new Label("lblFPS", font, "" );
		lblFPS.x = 12 * ss;
		lblFPS.y = 24 * ss;
	}

	public void InitMenu() {
		n = 0;
		menuStartX = (W - menuWidth) / 2;
		// Centres the list of menuItems buttons, shifted down by 64/ssm to leave room for the
		// title. With H=480, menuHeight 42, menuSpace 10 and 64/ssm=40 this gives
		// (480+40-260+10)/2=135.
		menuStartY = (int)((H + 64 / ssm - (menuItems * (menuHeight + menuSpace)) + menuSpace) / 2);

		for (int i = 0; i < menuItems; i++) {
			menuX = menuStartX;
			// menuY counts down from the top of the area, and the button's y is H-menuY because
			// stage y counts up. The first button gets menuY 135+42=177, so y=303; the fifth gets
			// 385, so y=95.
			menuY = menuStartY + n * (menuHeight + menuSpace) + menuHeight;

            // The button image holds two states side by side: the left half becomes the first
            // region and the right half the second.
            texReg = new TextureRegion(imgButtonBG, 0, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
            texReg2 = new TextureRegion(imgButtonBG, imgButtonBG.getWidth() / 2, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
            btn = new Button("bMenu" + i, texReg,texReg2);
            btn.width = menuWidth; btn.height = menuHeight;
            btn.x = menuX; btn.y = H - menuY;
            btn.clickListener = new Button.ClickListener() {
                @Override
                public void clicked(Button button) {
            		if (soundPlay) {SoundMenuSelect.play();	}
            		
	            	if (button.name.equals("bMenu0"))  status = "levels";
	            	if (button.name.equals("bMenu1"))  status = "scores";
	            	if (button.name.equals("bMenu2"))  status = "help";
	            	if (button.name.equals("bMenu3"))  status = "credits";
	            	// Exit ends the process at once, so nothing after it runs for that button.
	            	if (button.name.equals("bMenu4"))  {status = "exit"; System.exit(0);}
	            	
	            	// Ads are hidden on every screen reached from the menu and shown again by the
	            	// MENU button.
	            	myRequestHandler.showAds(false);
	            	InitScreens();
                }
            };
            grpGame.addActor(btn);

            // Centres the caption on its button; labels ignore touches so that clicks reach the
            // button below.
            txtBounds = font.getBounds(masMenu.get(i));
            lbl = new Label("lblBMenu" + n, font, masMenu.get(i));
			lbl.x = btn.x + (btn.width - txtBounds.width) / 2;
			lbl.y = btn.y + (btn.height + txtBounds.height)/2;
            lbl.touchable = false;
            grpGame.addActor(lbl);
			n++;
		}

	}


	/**
	 * Game over leads to the score table.
	 */
	public void EndGame() {
        ShowScore();
	}

    /**
     * Writes the score into the table at most once per game, then switches to the score screen;
     * InitScreens clears the stage and rebuilds the table from masScores.
     */
    public void ShowScore() {
		if (!scoreSaved) {
			scoreSaved = true;
			SaveScores();
			InitTextScores();
		}
		status = "scores";
       	InitScreens();

    }

	/**
	 * A missing key reads as 0, and any value outside 1 to maxLevel falls back to 1. The current
	 * level is then set to the highest unlocked one.
	 */
	public void LoadInfo() {
        if (prefs != null) {
    		levelSaved = prefs.getInteger("level");
    		if (levelSaved <= 0 || levelSaved > maxLevel) levelSaved = 1;
        }
    	level = levelSaved;
    	LoadScores();
	}

    /**
     * Rebuilds the ten entries from preferences; missing places read as 0 and every name is
     * "Player".
     */
    public void LoadScores() {
    	masScores.clear();
    	
    	for (int i = 0; i < 10; i++) {
			obj = new GameObject();
			// places are stored under the keys "scores1".."scores10"
			obj.score = prefs.getInteger("scores" + (i + 1));
			obj.textPlace = Integer.toString(i+1);
			obj.textUser = "Player";
			obj.textScores = Integer.toString(obj.score);						
			masScores.add(obj);
    	}
    }

	/**
	 * Only raises the saved level, so replaying an earlier level never locks later ones.
	 */
	public void SaveInfo() {
		if (level > levelSaved) {
			levelSaved = level;
			prefs.putInteger("level", levelSaved);
		}
	}


    /**
     * Inserts the score above the first entry it equals or beats, then pops the last entry to keep
     * ten. With scores 500, 300, 0 and so on, a new 300 goes in at index 1 and the old 300 moves
     * to index 2. A score of 0 or less changes nothing. All ten entries are then written back
     * either way.
     */
    public void SaveScores() {
			for (int i = 0; i < masScores.size; i++) {
				obj = masScores.get(i);
				if (score <= 0) continue;
				
				if (score >= obj.score) {
					obj2 = new GameObject();
					obj2.score = score;
					obj2.textPlace = Integer.toString(i+1);
					obj2.textUser = "Player";
					obj2.textScores = Integer.toString(score);
					masScores.insert(i, obj2);
					masScores.pop();
					break;
				}
			}
	    	
				// Keys are numbered from 1, matching LoadScores.
				for (int i = 1; i <= masScores.size; i++) {
					obj = masScores.get(i-1);
					prefs.putInteger("scores" + i,obj.score);										
				}
    }

    /**
     * Lays out the table in three columns at 320, 430 and 640 in 1024-wide units, one title line
     * per entry, with the ten rows centred vertically. Places are numbered from the index, not
     * from textPlace.
     */
    public void InitTextScores() { 
		    	for (int i = 0; i < masScores.size; i++) {
		    		obj = masScores.get(i);
		    		   
		            lbl = new Label("place" + i + 1, fontTitle, Integer.toString(i + 1) + ".");
		    			lbl.x = 320 / ssm;
		    			lbl.y = (H + fontTitle.getLineHeight() * 10) / 2 - fontTitle.getLineHeight() * i;
		                lbl.touchable = false;
		                grpGame.addActor(lbl);
		    			
		    			lbl = new Label("player" + i + 1, fontTitle, obj.textUser);
		    			lbl.x = 430 / ssm;
		    			lbl.y = (H + fontTitle.getLineHeight() * 10) / 2 - fontTitle.getLineHeight() * i;
		                lbl.touchable = false;
		                grpGame.addActor(lbl);
		    			
		    			lbl = new Label("score" + i + 1, fontTitle, obj.textScores);
		    			lbl.x = 640 / ssm;
		    			lbl.y = (H + fontTitle.getLineHeight() * 10) / 2 - fontTitle.getLineHeight() * i;
		                lbl.touchable = false;
		                grpGame.addActor(lbl);

		    	}    	
    }

	/**
	 * Builds a colsLevels×rowsLevels grid of level buttons, numbered 1 to 30 row by row. Levels
	 * above levelSaved show the other image half, ignore touches and carry no number.
	 */
	public void InitLevels() {

		n = 0;
		// For W=640, a 53-pixel button and a 5-pixel gap give (640-6*58+5)/2=148.
		levelStartX = (W - (colsLevels * (BLevelWidth + levelSpaceX)) + levelSpaceX) / 2;
		levelStartY = (H - ((rowsLevels - 2) * (BLevelHeight + levelSpaceY)) - levelSpaceY) / 2;

		for (int y = 0; y < rowsLevels; y++) {
			for (int x = 0; x < colsLevels; x++) {
				id = y * colsLevels + x + 1;
				levelX = levelStartX + x * (BLevelWidth + levelSpaceX);
				levelY = levelStartY + y * (BLevelHeight + levelSpaceY);

                texReg2 = new TextureRegion(imgBLevelBG, imgBLevelBG.getWidth() / 2,0, imgBLevelBG.getWidth() / 2,imgBLevelBG.getHeight());
                if (id > levelSaved) {
                    texReg = new TextureRegion(imgBLevelBG, 0,0, imgBLevelBG.getWidth() / 2, imgBLevelBG.getHeight());
                } else {
                    texReg = texReg2;
                }

                // The button name is its zero-based index as text; the listener parses it back and
                // adds one, so the button at row 1, column 2 is named "8" and starts level 9.
                btn = new Button(String.valueOf(n), texReg,texReg2);
                btn.width = BLevelWidth; btn.height = BLevelHeight;
                btn.x = levelX; btn.y = H - levelY;
	            if (id > levelSaved)  btn.touchable = false;

                btn.clickListener = new Button.ClickListener() {
                    @Override
                    public void clicked(Button button) {
                		if (soundPlay) {SoundMenuSelect.play();}

                        // Picking a level starts a fresh game: score 0, three lives, and the score
                        // may be saved again.
                        level = Integer.parseInt(button.name) + 1;
                    	score = 0;
                		lives = 3;
                		scoreSaved = false;
                		status = "game";
                       	InitScreens();
                    }
                };
                grpGame.addActor(btn);

	            if (id <= levelSaved) {
	            	strText = Integer.toString(n + 1);
	            } else {
	            	strText = "";
	            }
	            
                txtBounds = font.getBounds(strText);
	            lbl = new Label("lblBLevel" + n, font, strText);
	            lbl.x = btn.x + (btn.width - txtBounds.width) / 2;
	            lbl.y = btn.y + (btn.height + txtBounds.height)/2;
	            lbl.touchable = false;
	            grpGame.addActor(lbl);
	            
				n++;
			}

		}
	}

	/**
	 * Picks the heading for the current status and centres it at the top of the area.
	 */
	public void InitTextTitle() {
    	if (status == "scores") strText = StringScores;
    	if (status == "levels") strText = StringLevels;
    	if (status == "options") strText = StringOptions;
    	if (status == "help") strText = StringHelp;
    	if (status == "credits") strText = StringCredits;
    	

		txtBounds = font.getBounds(strText);
	
        lbl = new Label("lblTitle" + status, font, strText);
        lbl.x = (W - txtBounds.width) / 2;
        lbl.y = H - txtBounds.height;
        grpGame.addActor(lbl);
	}

    /**
     * Adds the MENU button, centred in the strip to the right of an H-wide square. At W=640, H=480
     * and width 106, x=480+(160-106)/2=507, and the button sits half its height above the bottom.
     */
    public void InitButtonMenu() {

        texReg = new TextureRegion(imgButtonBG, 0, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
        texReg2 = new TextureRegion(imgButtonBG, imgButtonBG.getWidth() / 2, 0,imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
        btn = new Button("bMenu", texReg,texReg2);
        btn.width = buttonWidth; btn.height = buttonHeight;
        btn.x = H + (W - H - btn.width) / 2; btn.y = btn.height / 2;
        btn.clickListener = new Button.ClickListener() {
            @Override
            public void clicked(Button button) {
            	if (soundPlay) {SoundMenuSelect.play();}

            	// Leaving a game or the end screen writes the current score into the table.
            	if (status.equals("game") || status.equals("end"))  SaveScores();
            	status = "menu";
               	InitScreens();
               	myRequestHandler.showAds(true);
            }
        };
        grpGame.addActor(btn); 
 
        
        strText = StringMenu;
        txtBounds = fontButton.getBounds(strText);
        xPos = (int)(sprBMenu.getX() + (buttonWidth - txtBounds.width)/2);
        yPos = (int)(sprBMenu.getY() + (buttonHeight + txtBounds.height)/2 + 4);
        lbl = new Label("BMenu", fontButton, strText);
        lbl.x = btn.x + (btn.width - txtBounds.width) / 2;
        lbl.y = btn.y + (btn.height + txtBounds.height)/2;
        lbl.touchable = false;
        grpGame.addActor(lbl);
    }


    /**
     * Adds a button that opens a web page in the system browser through java.awt.Desktop; a URI or
     * browse error is only printed.
     */
    public void InitButtonSite() {
        texReg = new TextureRegion(imgButtonBG, 0, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
        btn = new Button("bSite", texReg);
        btn.width = buttonWidth; btn.height = buttonHeight;
        btn.x = W - txtBounds.width - 8 / ssm - camShiftX; btn.y = txtBounds.height - 8/ssm;
        btn.clickListener = new Button.ClickListener() {
            @Override
            public void clicked(Button button) {
            	if (soundPlay) {SoundMenuSelect.play();	}

    			 Desktop desktop = Desktop.getDesktop();
    			 URI uri = null;
    		 
    			 try {
    				uri = new URI("http://www.bubblegames.example");
    			} catch (URISyntaxException e1) {
    				e1.printStackTrace();
    			}
    			 
    			 try {
    				desktop.browse(uri);
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
            }
        };
        grpGame.addActor(btn); 
 
        
        strText = "WWW.BUBBLEGAMES.EXAMPLE";
        txtBounds = fontButton.getBounds(strText);
        xPos = (int)(btn.x + (buttonWidth - txtBounds.width)/2);
        yPos = (int)(btn.y + (buttonHeight + txtBounds.height)/2 + 4);
        lbl = new Label("BSite", fontButton, strText);
        lbl.x = btn.x + (btn.width - txtBounds.width) / 2;
        lbl.y = btn.y + (btn.height + txtBounds.height)/2;
        lbl.touchable = false;
        grpGame.addActor(lbl);
    }

    /**
     * Builds the pause toggle and swaps its two image halves according to paused, so the image
     * reflects the state. A click flips paused, stops or restarts the music, then removes the
     * button and builds it again to change the image. The three toggles are placed from the
     * top-right corner: at W=640 the size is 42 and the gap 5, so x=640-3*47-5=494 and
     * y=480-42-10=428.
     */
    public void InitButtonPause() {
        texReg = new TextureRegion(imgButtonPause, 0,0, imgButtonPause.getWidth() / 2, imgButtonPause.getHeight());
        texReg2 = new TextureRegion(imgButtonPause, imgButtonPause.getWidth() / 2,0, imgButtonPause.getWidth() / 2, imgButtonPause.getHeight());
        if (!paused) {
            btnPause = new Button("BPause", texReg2,texReg);
        } else {
            btnPause = new Button("BPause", texReg,texReg2);
        }

        
        btnPause.width = bGameWidth; btnPause.height = bGameHeight;
        btnPause.x = W - ((btnPause.width + 8 / ssm) * 3) - 8 / ssm; btnPause.y = H - btnPause.height - 16 / ssm;
        grpGame.addActor(btnPause);

        btnPause.clickListener = new Button.ClickListener() {
            @Override
            public void clicked(Button button) {
            		if (soundPlay) {SoundMenuSelect.play();}
            		
	                paused = !paused;
	                if (paused) {
	                	if (music.isPlaying()) music.stop(); 
	                } else {
	                	if (musicPlay) music.play(); 
	                }
	                
	         		grpGame.removeActor(btnPause);
            		InitButtonPause();
            }
        };
    }


    /**
     * Same pattern for music: the image follows whether music is playing now, and the button sits
     * one slot right of pause. Clicks are ignored while paused.
     */
    public void InitButtonMusic() {
        texReg = new TextureRegion(imgButtonMusic, 0,0, imgButtonMusic.getWidth() / 2, imgButtonMusic.getHeight());
        texReg2 = new TextureRegion(imgButtonMusic, imgButtonMusic.getWidth() / 2,0, imgButtonMusic.getWidth() / 2, imgButtonMusic.getHeight());
        
        if (!music.isPlaying()) {
            btnMusic = new Button("BMusic", texReg2,texReg);
        } else {
            btnMusic = new Button("BMusic", texReg,texReg2);
        }
  
        btnMusic.width = bGameWidth; btnMusic.height = bGameHeight;
        btnMusic.x = btnPause.x + (btnPause.width + 8 / ssm); btnMusic.y = btnPause.y;
        grpGame.addActor(btnMusic);

        btnMusic.clickListener = new Button.ClickListener() {
            @Override
            public void clicked(Button button) {
            		if (soundPlay) {SoundMenuSelect.play();	}
            		
            		if (!paused) { 
		                musicPlay = !musicPlay;
		                if (music.isPlaying()) {
		                	music.stop(); 
		                } else {
		                	music.play();
		                }
		                
		         		grpGame.removeActor(btnMusic);
		         		InitButtonMusic();
            		}
            }
        };
    }    
    
    /**
     * Sound toggle, two slots right of pause; soundPlay gates every sound-effect call in this
     * class. Clicks are ignored while paused.
     */
    public void InitButtonSound() {
    	
        texReg = new TextureRegion(imgButtonSound, 0,0, imgButtonSound.getWidth() / 2, imgButtonSound.getHeight());
        texReg2 = new TextureRegion(imgButtonSound, imgButtonSound.getWidth() / 2,0, imgButtonSound.getWidth() / 2, imgButtonSound.getHeight());
        
        if (!soundPlay) {
            btnSound = new Button("BSound", texReg2,texReg);
        } else {
            btnSound = new Button("BSound", texReg,texReg2);
        }

        
        btnSound.width = bGameWidth; btnSound.height = bGameHeight;
        btnSound.x = btnPause.x + (btnPause.width + 8 / ssm) * 2; btnSound.y = btnPause.y;
        grpGame.addActor(btnSound);

        btnSound.clickListener = new Button.ClickListener() {
            @Override
            public void clicked(Button button) {
            		if (soundPlay) {SoundMenuSelect.play();	}
            		
            		if (!paused) { 
		                soundPlay = !soundPlay;
		                
		         		grpGame.removeActor(btnSound);
		         		InitButtonSound();
            		}
            }
        };
    }

    
    /**
     * Adds the shoot button, 128 units square in 1024-wide terms, near the bottom-left corner;
     * CheckControls keeps touches around it from turning the gun.
     */
    public void InitButtonShoot() {
   	   texReg = new TextureRegion(imgBShoot, 0,0, imgBShoot.getWidth() / 2, imgBShoot.getHeight());
        texReg2 = new TextureRegion(imgBShoot, imgBShoot.getWidth() / 2,0, imgBShoot.getWidth() / 2, imgBShoot.getHeight());
        btnShoot = new Button("BShoot", texReg,texReg2);
        btnShoot.width = 128 / ssm; btnShoot.height = 128 / ssm;
        btnShoot.x = 64 / ssm; btnShoot.y = 32 / ssm;
        grpGame.addActor(btnShoot);

        btnShoot.clickListener = new Button.ClickListener() {
            @Override
            public void clicked(Button button) {
            		if (!paused) {Shoot();	}
            }
        };
    }
 
    public void InitParticles() {
        parEffect = new ParticleEffect();
        parEffect.load(Gdx.files.internal("data/particles/par1"), Gdx.files.internal("data/particles"));
        parEffect.setPosition(W / 2 + 64, H / 2);
        
        parEffect2 = new ParticleEffect();
        parEffect2.load(Gdx.files.internal("data/particles/par2"), Gdx.files.internal("data/particles"));
        parEffect2.setPosition(W / 2 - 64, H / 2);
    }
    
    /**
     * Loads the looping background music and starts it at once, then loads the six sound effects.
     */
    public void InitAudio() {
    	music = NewMusic("data/music.ogg");
	    music.setLooping(true);
        music.play();

        SoundAttach = NewSound("data/sounds/attach.wav");
        SoundGunRotate = NewSound("data/sounds/gunRotate.wav");
        SoundGunShoot = NewSound("data/sounds/gunShoot.wav");
        SoundMenuEnter = NewSound("data/sounds/menuEnter.wav");
        SoundMenuSelect = NewSound("data/sounds/menuSelect.wav");
        SoundSplash = NewSound("data/sounds/splash.wav");
    }

	/**
	 * Both loaders read from the internal, read-only asset files.
	 */
	public Music NewMusic(String file) {
		return Gdx.audio.newMusic(Gdx.files.getFileHandle(file, Files.FileType.Internal));
	}

	public Sound NewSound(String file) {
		return Gdx.audio.newSound(Gdx.files.getFileHandle(file, Files.FileType.Internal));
	}

	/**
	 * Opens the on-screen keyboard and a text dialog prefilled with playerName; the typed text, or
	 * a fixed marker on cancel, goes into message when the dialog closes.
	 */
	public void InputText() {
		textListener = new Input.TextInputListener() {
			@Override
			public void input(String text) {
				message = text;
			}

			@Override
			public void cancled() {
				message = "cancled";
			}
		};

		input.setOnscreenKeyboardVisible(true);
		input.getTextInput(textListener, "enter your name", playerName);
	}
	

    /**
     * Clears the object lists and floating labels of the previous round before StartUp resets the
     * counters.
     */
    public void LoadGameData() {
        masObject.clear();
        masTextScore.clear();
		StartUp();
    }

    /**
     * Resets all per-level counters; score and lives are not touched, so they carry over to the
     * next level and across retries.
     */
    public void StartUp() {
        start = false;
        
		// The slide period shrinks with level through integer maths: level 1 gives 20-10/30=20
		// seconds, level 15 gives 15 and level 30 gives 10.
		countTimerSlide = 20 - level * 10 / maxLevel;
		// One extra second, since CountTime counts down to 0 before sliding.
		countSec = countTimerSlide + 1; 
		collectCount = 0;
		countSlide = 0;
		countBalls = 0;
		countBallsPerShot = 0;
		countBallsPerShotTotal = 0;
		countBallsDrop = 0;
		// Balls to clear to win: 30 on level 1, then 25+5*level, so 35 on level 2 and 175 on level
		// 30.
		if (level == 1) countBallsPerLevel = 30; else countBallsPerLevel = 25 + level * 5;
		countBallsLeft = countBallsPerLevel;
		hits = 0;
		gunAngle = 0;

	}
    
    /**
     * Stretches a background over the whole W×H area.
     */
    public void InitBG(Texture img)
    {
	       // Crops equal strips from top and bottom so the middle HM (768) rows are used; a
	       // 1024-high image gives shift 128.
	       int shift = (img.getHeight() - HM) / 2;
	        texReg = new TextureRegion(img, 0,shift, img.getWidth(), img.getHeight() - shift * 2);
	        actor = new Image("bg", texReg);
	        actor.width = W; actor.height = H;
	        grpGame.addActor(actor);
    }
    
    /**
     * Same crop as InitBG, applied to the game background.
     */
    public void InitBGGame()
    {
	       int shift = (imgBGGame.getHeight() - HM) / 2;
	        texReg = new TextureRegion(imgBGGame, 0,shift, imgBGGame.getWidth(), imgBGGame.getHeight() - shift * 2);
	        actor = new Image("imgBGGame", texReg);
	        actor.width = W; actor.height = H;
	        grpGame.addActor(actor);
    }

    /**
     * Field backdrop, fw×fh cells starting at (sx, sy).
     */
    public void InitBGField()
    {
        actor = new Image("imgBGField", imgBGField);
        actor.width = fw * cellSize; actor.height = fh * cellSize;
        actor.x = sx; actor.y = sy;
        grpGame.addActor(actor);
    }

    /**
     * Frames the field with one-cell tiles. y counts rows down from the top, so a tile's y is
     * H-sy-y*cellSize; at H=480 and cellSize 24 the top row is at 456 and the last of the fh+2
     * rows at 0. The side columns sit at sx-cellSize and sx+fw*cellSize, which are 164 and 452 for
     * sx=188.
     */
    public void InitBorders()
    {
    	
	    	for (int y=0; y < fh+2; y++) {
	    		   img  = new Image("imgBorder", imgBorder);
	    		   img.width = cellSize; img.height = cellSize;
	    		   img.x = sx - cellSize; img.y = H - sy - y * cellSize;
	    		   grpGame.addActor(img); 
	    		   
	    		   img  = new Image("imgBorder", imgBorder);
	    		   img.width = cellSize; img.height = cellSize;
	    		   img.x = sx + fw * cellSize; img.y = H - sy - y * cellSize;
	    		   grpGame.addActor(img);
	    	}   
	    	
	    	for (int x=0; x < fw; x++) {
	    		   img  = new Image("imgBorder", imgBorder);
	    		   img.width = cellSize; img.height = cellSize;
	    		   img.x = sx + x * cellSize; img.y = H - sy;
	    		   grpGame.addActor(img); 
	    		   
	    		   img  = new Image("imgBorder", imgBorder);
	    		   img.width = cellSize; img.height = cellSize;
	    		   img.x = sx + x * cellSize; img.y = H - sy - (fh + 1) * cellSize;
	    		   grpGame.addActor(img);
	    	}   
    }
    
    /**
     * Picks the 128-pixel row of title.png for the language, row 0 for English, scales it to 90%
     * of W and places it near the top.
     */
    public void InitTitle()
    {
    	int row = 0;
    	if (Lang == "en") row = 0; 
    	if (Lang == "ru") row = 1; 
    	
        texReg = new TextureRegion(imgTitle, 0, row * 128, 1024, 128);
        actor = new Image("bg", texReg);
        actor.width = W * 0.9f; actor.height = 128 / ((float)WM/W);
        actor.x = (W - actor.width) / 2; actor.y = H - actor.height * 1.2f;
        grpGame.addActor(actor);
    }
    
    /**
     * Centres the end-of-game picture at 90% of W.
     */
    public void InitTextEnd()
    {
        texReg = new TextureRegion(imgTextEnd, 0, 0, imgTextEnd.getWidth(), imgTextEnd.getHeight());
        actor = new Image("imgTextEnd", texReg);
        actor.width = W * 0.9f; actor.height = imgTextEnd.getHeight() / ((float)imgTextEnd.getWidth()/W);
        actor.x = (W - actor.width) / 2; actor.y = (H - actor.height) / 2;
        grpGame.addActor(actor);
    }

    
    /**
     * Places the trunk and base centred at the bottom edge, at 80×160 and 80×80 in 1024-wide units
     * (50×100 and 50×50 at W=640). The trunk pivots about a point centred on it and cellSize above
     * its bottom; the base turns about its centre.
     */
    public void InitGun()
    {
	    gunAngle = 0;
	    
	    objGunTrunk = new GameObject();
	    objGunTrunk.name = "imgGunTrunk";
	    objGunTrunk.width = 80 / ssm; objGunTrunk.height = 160 / ssm;
	    objGunTrunk.x = (W - objGunTrunk.width) / 2;
	    objGunTrunk.y = 0;
	    
        texReg = new TextureRegion(imgGunTrunk, 0, 0, 64, 128);
        objGunTrunk.img = new Image(objGunTrunk.name, texReg);
	    objGunTrunk.img.width = objGunTrunk.width; objGunTrunk.img.height = objGunTrunk.height;
	    objGunTrunk.img.x = objGunTrunk.x; objGunTrunk.img.y = objGunTrunk.y; 
	    objGunTrunk.img.originX = objGunTrunk.img.width / 2; objGunTrunk.img.originY = cellSize; 
        grpGame.addActor(objGunTrunk.img);  
    	  
    	objGunBase = new GameObject();
 	    objGunBase.name = "imgGunBase";
	    objGunBase.width = 80 / ssm; objGunBase.height = 80 / ssm;
 	    objGunBase.x = (W - objGunBase.width) / 2;
	    objGunBase.y = 0;
 	    
      texReg = new TextureRegion(imgGunBase, 0, 0, 64, 64);
      objGunBase.img = new Image(objGunBase.name, texReg);
 	    objGunBase.img.width = objGunBase.width; objGunBase.img.height = objGunBase.height;
 	    objGunBase.img.x = objGunBase.x; objGunBase.img.y = objGunBase.y;
 	    objGunBase.img.originX = objGunBase.img.width / 2; objGunBase.img.originY = objGunBase.img.height / 2;
      grpGame.addActor(objGunBase.img);  
    }

    /**
     * Creates the ball to be fired with a random type from 0 to numBalls-1 and moves it to the
     * muzzle; InitGun must have run first, because SetBallPos reads the gun objects.
     */
    public void InitBall()
    {
  	    objBall = new GameObject();
  	    objBall.name = "imgBall";
  	    objBall.size = cellSize;
  	    objBall.width = cellSize; objBall.height = cellSize;
  	    objBall.type = (int)(Math.random() * numBalls);
  	    // Pixels per frame, not scaled by dt: 8*ss, about 10.7 at W=640.
  	    objBall.speed = 8 * ss;
        texReg = new TextureRegion(imgBalls, objBall.type * 32, 0, 32, 32);
        objBall.img = new Image(objBall.name, texReg);
  	    objBall.img.width = objBall.width; objBall.img.height = objBall.height;
	    objBall.img.x = objBall.x; objBall.img.y = objBall.y;
	    objBall.img.originX = cellSize; objBall.img.originY = cellSize;
        grpGame.addActor(objBall.img);
        SetBallPos();
    }
    
    /**
     * Preview ball, centred on the gun base; NewItem copies its type to the fired ball and rerolls
     * it.
     */
    public void InitBallNext()
    {
  	    objBallNext = new GameObject();
  	    objBallNext.name = "imgBallNext";
  	    objBallNext.size = cellSize;
  	    objBallNext.width = cellSize; objBallNext.height = cellSize;
  	    objBallNext.x = objGunBase.x + (objGunBase.width - objBallNext.size) / 2;
  	    objBallNext.y = objGunBase.y + (objGunBase.height - objBallNext.size) / 2;
  	    objBallNext.type = (int)(Math.random() * numBalls);
  	    objBallNext.speed = 8;
        texReg = new TextureRegion(imgBalls, objBallNext.type * 32, 0, 32, 32);
        objBallNext.img = new Image(objBallNext.name, texReg);
  	    objBallNext.img.width = objBallNext.width; objBallNext.img.height = objBallNext.height;
	    objBallNext.img.x = objBallNext.x; objBallNext.img.y = objBallNext.y;
	    objBallNext.img.originX = cellSize; objBallNext.img.originY = cellSize;
        grpGame.addActor(objBallNext.img);
    }

	/**
	 * Decorations at the bottom-left and bottom-right corners of the field.
	 */
	public void InitOctopus() {
    	
        texReg = new TextureRegion(imgOctopus1, 0, 0, 128, 128);
		img = new Image("oct1", texReg);
		img.width = 160 / ssm; img.height = 160 / ssm;
		img.x = sx;
		img.y = sy - imgOctopus1.getHeight() / 2 + 16 / ssm;
		grpGame.addActor(img);


        texReg = new TextureRegion(imgOctopus2, 0, 0, 128, 128);
		img = new Image("oct2", texReg);
		img.width = 160 / ssm; img.height = 160 / ssm;
		img.x = sx + fw * cellSize - img.width;
		img.y = sy - imgOctopus2.getHeight() / 2 + 16 / ssm;
		grpGame.addActor(img);
	}

    public void InitShell()
    {

    }

    /**
     * Builds every cell of the field, fh rows of fw, and makes only the top limitRows rows visible
     * and drawn. Odd rows are offset half a cell right. The xp and yp formulas round back to the
     * loop's x and y for both parities, so cell equals the creation index n and masField.get(cell)
     * finds the same object.
     */
    public void InitItems()
    {
    	collectAll = 0;
    	numRows = fh;
    	n = 0;
    	
    	// Starting rows grow with level: level 1 gives 1*4/30+5=5, level 8 gives 6 and level 30
    	// gives 9.
    	limitRows = (level * 4 / maxLevel) + 5;
    	masField.clear();
    	    	
	    	for (int y = 0; y < numRows; y++) {
	    		// True only for even y: 3/2 is 1 in integers but 1.5 in float.
	    		if (y / 2 == y / 2F) {
	    			rowEven = true;
	    		} else {
	    			rowEven = false;
	    		}
	    		
	    		if (rowEven) numCols = fw; else numCols = fw - 1;
	    		// Every row gets fw cells, so each row starts at index y*fw.
	    		numCols = fw;
	    		
	    		for (int x = 0; x < numCols; x++) {
    	    		objItemNew = new GameObject();
  	    		    objItemNew.name = "imgItem" + (n);
  	    		    objItemNew.id = n;
  	    		    objItemNew.width = cellSize; objItemNew.height = cellSize;
  	    		    objItemNew.visible = false;
  	    		    
  	    		    if (y < limitRows) { 
  	    		    		objItemNew.visible = true;
  	    		    }
  	    		    
	    		    	// Odd-row example with cellSize 24: x=2 sits at sx+60, and (60+12)/24-1
	    		    	// gives xp 2.
	    		    	if (rowEven) {
	    		    		objItemNew.x = sx + x * cellSize;
	    		    		objItemNew.xp = (int)((objItemNew.x - sx + objItemNew.width / 2) / objItemNew.width);
	    		    	} else {
	    		    		objItemNew.x = sx + x * cellSize + cellSize / 2;
	    		    		objItemNew.xp = (int)((objItemNew.x - sx + objItemNew.width / 2) / objItemNew.width - 1);
	    		    	}

	    		    // Row 0 is at H-2*sy, one cell below the top border; at H=480 that is 432, and
	    		    // each row below is 24 lower.
	    		    objItemNew.y = H - (sy * 2 + y * cellSize);
	    		    objItemNew.yp = (int)((H - sy * 2 - objItemNew.y + objItemNew.height / 2) / objItemNew.height);
    	    		objItemNew.cell = objItemNew.yp * fw + objItemNew.xp;
    	    	    objItemNew.type = (int)(Math.random() * numBalls);

	    			texReg = new TextureRegion(imgBalls, objItemNew.type * 32, 0, 32, 32);
  	    	    objItemNew.img = new Image(objItemNew.name, texReg);
  	    	    objItemNew.img.width = objItemNew.width; objItemNew.img.height = objItemNew.height;
  	    	    objItemNew.img.x = objItemNew.x; objItemNew.img.y = objItemNew.y;
	    	        // Hidden cells still exist in masField and get their actor only when a ball
	    	        // fills them.
	    	        if (objItemNew.visible) grpGame.addActor(objItemNew.img);
	    	        masField.add(objItemNew);
 	    	        n++;
    	    }
	    }
	    	   
    }
    
    /**
     * Advances the flying ball one step per frame and works out which cell it is over. It bounces
     * the ball off the side walls and stops it at the top row or next to any visible ball, where
     * NewItem fixes it into the field.
     */
    public void MoveBall() {

    	if (objBall.move) {
        	// angle is in degrees with -90 pointing up: y -= speed*sin(-90°) raises y by speed,
        	// and -45 moves the ball up and to the right.
        	objBall.x += objBall.speed * Math.cos(objBall.angle * Math.PI / 180);
        	objBall.y -= objBall.speed * Math.sin(objBall.angle * Math.PI / 180);
    	    objBall.img.x = objBall.x; objBall.img.y = objBall.y;
    	    // Same row formula as InitItems, inverted from y.
    	    objBall.yp = (int)((H - sy * 2 - objBall.y + objBall.size / 2) / objBall.size);
    		
    		if (objBall.yp / 2 == objBall.yp / 2F) {
    			rowEven = true;
    		} else {
    			rowEven = false;
    		}
    		
    		// Even rows round (x-sx)/size to the nearest column; odd rows, offset by half a cell,
    		// truncate instead.
    		objBall.xp = (int)((objBall.x - sx + objBall.size / 2) / objBall.size);

    		    if (!rowEven) {
    		    	objBall.xp = (int)((objBall.x - sx) / objBall.size);
    		    }

    		objBall.cell = objBall.yp * fw + objBall.xp;
    		
    	    // The ball is clamped inside and 180-angle mirrors its horizontal direction, so -135
    	    // (up and left) becomes 315, which still rises but moves right.
    	    if (objBall.x < sx) {
    	    	objBall.x = sx;
        		if (soundPlay) {SoundAttach.play();	}
    	    	objBall.angle = 180 - objBall.angle;
    	    }

    	    // x is the ball's left edge, so the right limit is one cell short of the field width.
    	    if (objBall.x > sx + (fw - 1) * cellSize) {
    	    	if (soundPlay) {SoundAttach.play();	}
    	    	objBall.x = sx + (fw - 1) * cellSize;
    	    	objBall.angle = 180 - objBall.angle;
    	    }
    	    
        	// Reaching row 0 sticks the ball to the top border.
        	if (objBall.yp == 0) {
        		objBall.move = false;
        		NewItem();
        	} else {
        	for (int i = 0; i < masField.size; i++) {
        		objItem = masField.get(i);
        		if (objItem.visible) {
        			// A hit is any visible cell whose corner lies within one ball size of the
        			// ball's corner; the distance is truncated to an int.
        			dist = (int)Math.sqrt(Math.pow(objBall.x - objItem.x, 2) + Math.pow(objBall.y - objItem.y, 2));
        			if (dist <= objBall.size) objBall.move = false;
         			if (!objBall.move) {
         				NewItem();
         				return;
         			}
        		}
    		}
        	}
    	}
    }

    
    /**
     * Turns the cell under the stopped ball into a field ball of the same type and queues it as
     * the seed of masDelete. It then reloads the gun: the fired ball takes the preview's type and
     * returns to the muzzle, and the preview gets a new random type. Finally it resolves matches
     * and checks for the losing row.
     */
    public void NewItem() {
		if (soundPlay) {SoundGunShoot.play();	}
			// objBall.cell must be a valid index into masField; MoveBall computes it from the ball
			// position.
			objItem2 = masField.get(objBall.cell);
			objItem2.name = "imgItem" + objBall.cell;
			objItem2.visible = true;
			objItem2.type = objBall.type;
				texReg = new TextureRegion(imgBalls, objItem2.type * 32, 0, 32, 32);
			objItem2.img = new Image(objItem2.name, texReg);
		    objItem2.img.width = objItem2.width; objItem2.img.height = objItem2.height;
			objItem2.img.x = objItem2.x; objItem2.img.y = objItem2.y;
		    objItem2.img.originX = cellSize; objItem2.img.originY = cellSize;
	        if (objItem2.visible) grpGame.addActor(objItem2.img);
	        masDelete.add(objItem2);

	        objBall.type = objBallNext.type;
	        
	        DeleteActor(objBall.img);
		    texReg = new TextureRegion(imgBalls, objBall.type * 32, 0, 32, 32);
	       objBall.img = new Image(objBall.name, texReg);
		    objBall.img.width = objBall.width; objBall.img.height = objBall.height;
		    objBall.img.x = objBall.x; objBall.img.y = objBall.y;
	       objBall.img.originX = cellSize; objBall.img.originY = cellSize;
	       grpGame.addActor(objBall.img);
	       SetBallPos();

	       objBallNext.type = (int)(Math.random() * numBalls); 
	       texReg = new TextureRegion(imgBalls, objBallNext.type * 32, 0, 32, 32);
	       objBallNext.img = new Image(objBallNext.name, texReg);
		    objBallNext.img.width = objBallNext.width; objBallNext.img.height = objBallNext.height;
	       objBallNext.img.x = objBallNext.x; objBallNext.img.y = objBallNext.y;
	       objBallNext.img.originX = cellSize; objBallNext.img.originY = cellSize;
	       grpGame.addActor(objBallNext.img);
        	    	
    		// DeleteBalls relies on masDelete holding this new cell at entry 0.
    		DeleteBalls();
    		CheckEnd();
    }

	/**
	 * Removes whichever actor grpGame finds under the given actor's name, and does nothing if no
	 * actor has that name. Field cells have names unique by cell, so for them this targets the
	 * right image.
	 */
	public void DeleteActor(Actor actor) {
		if (grpGame.findActor(actor.name) != null) {
			grpGame.removeActor(grpGame.findActor(actor.name));
		}
	}
    
	/**
	 * Marks balls that have lost their hold and starts them falling. A ball in an even row hangs
	 * from the cell straight above and the one above-left; in an odd row, from straight above and
	 * above-right. It falls if both are empty or either is already falling. Cells are visited top
	 * row first, so a ball whose support was marked earlier in the same pass falls too, and a
	 * whole hanging chain can come down in one call.
	 */
	public void CheckDrop() {
		countBallsDrop = 0;
	
		for (int i = 0; i < masField.size; i++) {
			objItem = masField.get(i);
			
			if (objItem.visible) {
				if (!objItem.move) {
	    		if (objItem.yp / 2 == objItem.yp / 2F) {
	    			rowEven = true;
	    		} else {
	    			rowEven = false;
	    		}
				
				cell = i - fw;
				cell2 = i + fw;
	    		
	    		// Skips row 0, whose balls hang from the top border. The first ball of row 1 has
	    		// no cell - 1, and an odd row does not use objItem3.
	    		if (cell >= 0) {
	    			objItem2 = masField.get(cell);
	    			objItem3 = masField.get(Math.max(cell - 1, 0));
	    			objItem4 = masField.get(cell + 1);
	    			objItem5 = masField.get(i - 1);
	    			objItem6 = masField.get(i + 1);
	    			
	    			objItem7 = masField.get(cell2);
	    			objItem8 = masField.get(cell2 - 1);
	    			objItem9 = masField.get(cell2 + 1);
	    		if (rowEven) { 
	    			// Column 0 of an even row has no above-left neighbour, so only the cell above
	    			// counts.
	    			if (objItem.xp == 0) if (!objItem2.visible || objItem2.move) { 
	    				objItem.drop = true;
	    			} 

	    			if (objItem.xp > 0 && objItem.xp < fw) if ((!objItem2.visible && !objItem3.visible) || objItem2.move || objItem3.move) {
	    				objItem.drop = true;
	    			}
	    		} else {
	    			if (objItem.xp >= 0 && objItem.xp < fw - 1) if ((!objItem2.visible && !objItem4.visible) || objItem2.move || objItem4.move) {
	    				objItem.drop = true;
	    			} 
	    			
	    			// The last column of an odd row has no above-right neighbour, so only the cell
	    			// above counts.
	    			if (objItem.xp == fw - 1) if (!objItem2.visible || objItem2.move) { 
	    				objItem.drop = true;
	    			}
	    		}
	    		}
	    		
	    		// The start position is kept so that DropBalls can put the cell object back at its
	    		// slot once the ball has fallen off-screen.
	    		if (objItem.drop) {
		    			countBallsDrop++;
		    			objItem.move = true;
			    		
			    		objItem.xStart = objItem.x;
			    		objItem.yStart = objItem.y;

	    		}

			}
			}
		}
		
	}


	/**
	 * Moves every falling ball down a quarter cell per frame; at cellSize 24 that is 6 pixels, so
	 * a ball from row 0 at y=432 clears the screen in about 76 frames. Once it is below -width,
	 * the cell is emptied, its flags are cleared and its position is restored.
	 */
	public void DropBalls() {
      for (int i = masField.size - 1; i >= 0; i--) {
		     objItem = masField.get(i);
         if (objItem.visible) {
   			if (objItem.move) {
           objItem.y = objItem.y - objItem.width / 4; 
   				objItem.img.y = objItem.y;

   		    if (objItem.y < -objItem.width) {
   		          objItem.move = false;
   		          objItem.drop = false;
   		          objItem.visible = false;
   		          objItem.x = objItem.xStart;
   		          objItem.y = objItem.yStart;
   		          DeleteActor(objItem.img);
   		   }

   			}
   		}
      }
	}

    /**
     * Resolves one shot. CheckDelete grows masDelete from the new ball into its connected
     * same-type group. Groups of three or more are removed and scored, hanging balls are dropped
     * and scored, and a banner is shown for big totals; smaller groups simply stay. masDelete is
     * cleared in every case, and the level is won once countBalls reaches countBallsPerLevel.
     */
    public void DeleteBalls() {
    	scorePerShot = 0;
		scorePerDrop = 0;
    	countBallsNear = 0;
    	countBallsPerShotTotal = 0;
		// countBallsNear was zeroed above because CheckDelete uses it as its read position in
		// masDelete.
		CheckDelete(masDelete.get(0).cell, masDelete.get(0).type);
		
		if (masDelete.size > 2) {
		    		
			countBallsPerShot = masDelete.size;
			countBalls += countBallsPerShot;
			countBallsPerShot = 0;

	    	countBallsLeft = countBallsPerLevel - countBalls;
	    	if (countBallsLeft < 0) countBallsLeft = 0;
	    	
			// The group score is level times size squared, shared evenly for the floating labels:
			// 4 balls on level 2 give 2*16=32, or 8 each.
			scorePerShot = (int)(level * Math.pow(masDelete.size, 2));
			scorePerItem = scorePerShot / masDelete.size;
		    for (int i = masDelete.size-1; i >= 0; i--) {
		    	   objItem = masDelete.get(i);
				   objItem2 = masField.get(objItem.cell);
		           objItem2.visible = false;
		           DeleteActor(objItem2.img);
				   
		 	      	// Each removed ball leaves a label one cell above its spot, which
		 	      	// DrawTextScore floats away.
		 	      	objTextScore = new GameObject();
		  	      	objTextScore.x = objItem.x; objTextScore.y = objItem.y + cellSize; objTextScore.count = 0;
		  	      	strText = Integer.toString(scorePerItem);

		  			txtBounds = font.getBounds(strText);
		            objTextScore.lbl = new Label("lblScore" + masTextScore.size, font, strText);
		            objTextScore.lbl.x = objTextScore.x; objTextScore.lbl.y = objTextScore.y;
		            objTextScore.count = 0;
		            objTextScore.lbl.touchable = false;
		            grpGame.addActor(objTextScore.lbl);
		  	    	masTextScore.add(objTextScore);  	    	
		    }
		    
		    // Runs after the group is hidden, so balls that hung only from it are found.
		    CheckDrop();
		    
		    countBallsPerShotTotal = masDelete.size + countBallsDrop;
		    // The drop bonus is level times drops squared times ten: 3 drops on level 2 give 180.
		    scorePerDrop = (int)(level * Math.pow(countBallsDrop, 2) * 10);

		     score += (scorePerShot + scorePerDrop);
		     
		     if (countBallsPerShotTotal > 5) { 
		         countTextResult = 0;

			     // Banner rows: 6 to 10 balls use row 0, 11 to 15 row 1 and 16 to 20 row 2; above
			     // 20, the row chosen for the previous banner is reused.
			     if (countBallsPerShotTotal > 5 && countBallsPerShotTotal <= 10) typeResult = 0;
			     if (countBallsPerShotTotal > 10 && countBallsPerShotTotal <= 15) typeResult = 1;
			     if (countBallsPerShotTotal > 15 && countBallsPerShotTotal <= 20) typeResult = 2;
		
		    	 int row = 0;
		    	 if (Lang == "en") row = 0; 
		    	 if (Lang == "ru") row = 1; 

		         // The column picks the language, 256 pixels per language; the row picks the
		         // banner, 64 pixels each.
		         texReg = new TextureRegion(imgTextResult, row * 256, typeResult * 64, 256, 64);
		         imgResult = new Image("imgTextResult", texReg);
			     imgResult.width = 256 / ssm; imgResult.height = 64 / ssm;
			     imgResult.x = (W - imgResult.width) / 2; imgResult.y = (H - imgResult.height) / 2;
		         grpGame.addActor(imgResult);
		         showResult = true;
		     }

	     		        
		}

		masDelete.clear();
	    if (countBalls >= countBallsPerLevel) {
	    	    ShowSplash("win");	
		}


	}
	

	/**
	 * Collects the same-type neighbours of a cell into masDelete, then repeats for the next entry
	 * in masDelete, so the list works as a queue for a breadth-first flood fill of the group.
	 * Neighbours follow the offset rows: even rows use the left diagonals and odd rows the right
	 * ones.
	 */
	public void CheckDelete(int cell, int type) {
		found = false;
		
		// For fw=11, cell 25 is row 2, column 3, an even row, so its neighbours are 13, 14, 24,
		// 26, 35 and 36; cell 14, row 1, column 3, has 3, 4, 13, 15, 25 and 26.
		yp = cell / fw;
		xp = cell - (yp * fw);
		
		if (yp / 2 == yp / 2F) {
			rowEven = true;
		} else {
			rowEven = false;
		}
		
		//top-left
		if (rowEven) {
			cellNear = cell - fw - 1;
			if (xp > 0 && cellNear >= 0) {
			CheckCell(cellNear, type);
			}
		}

		//top-center
		cellNear = cell - fw;
		if (cellNear >= 0) {
			CheckCell(cellNear, type);
		}
				
		//top-right
		if (!rowEven) {
			cellNear = cell - fw + 1;
			if (xp < fw - 1 && cellNear >= 0) {
				CheckCell(cellNear, type);
			}
		}

		//left
		cellNear = cell - 1;
		if (xp > 0 && cellNear >= 0) {
				CheckCell(cellNear, type);
		}

		//right
		cellNear = cell + 1;
		if (xp < fw - 1  && cellNear < masField.size) {
				CheckCell(cellNear, type);
		}

		//bottom-left
		if (rowEven) {
			cellNear = fw + cell - 1;
			if (xp > 0 && cellNear < masField.size) {
				CheckCell(cellNear, type);
			}
			
		}
		//bottom-center
		cellNear = fw + cell;
		if (cellNear < masField.size) {
				CheckCell(cellNear, type);
		}
		
		//bottom-right
		if (!rowEven) {
			cellNear = fw + cell + 1;
			if (xp < fw - 1 && cellNear < masField.size) {
				CheckCell(cellNear, type);
			}
		}

		//check the neighbours of the next collected ball (if any)
			countBallsNear++;
		// Continues with the next queued entry. Only entries 0 to 9 are expanded, so members
		// reached only through later entries are not collected.
		if (found || countBallsNear < masDelete.size) {
			if (countBallsNear < 10) CheckDelete(masDelete.get(countBallsNear).cell, masDelete.get(countBallsNear).type);
		}
	}

	/**
	 * Adds the cell when it holds a visible ball of the wanted type that is not already queued,
	 * and records the find for CheckDelete.
	 */
	public void CheckCell(int cell, int type) {
				objItem = masField.get(cell);
		
				if (objItem.visible && objItem.type == type && !CheckRepeat(cell)) {
						masDelete.add(objItem);
						found = true;
				}
	}
		
	/**
	 * Linear search of masDelete by cell number; it keeps each cell queued only once.
	 */
	public boolean CheckRepeat(int cell) {
		
		boolean result = false;
		
		for (int i = 0; i < masDelete.size; i++) {
			objItemTemp = masDelete.get(i);
			
			if (objItemTemp.cell == cell) {
				result = true;
				break;
			}
		}
		
		return result;
	}


	/**
	 * Floats each score label up half a pixel per frame and removes it after cellSize frames,
	 * which is 24 frames and 12 pixels at cellSize 24.
	 */
	public void DrawTextScore() {
		   		    
		for (int i = 0; i < masTextScore.size; i++) {
	    obj = masTextScore.get(i);
 	    obj.y = (float)(obj.y + 0.5);
    obj.count++;
	    obj.lbl.y = obj.y;
      if (obj.count >= cellSize) {
	      	DeleteActor(obj.lbl); 
	      	masTextScore.removeIndex(i);
      }
		}
	}

	/**
	 * Grows the banner by 5% a frame about the centre of the area for 30 frames, to about 4.3
	 * times its start size, then removes it.
	 */
	public void DrawTextResult() {
		    
    if (showResult) {
			countTextResult++;
			imgResult.width = imgResult.width * 1.05f;
			imgResult.height = imgResult.height * 1.05f;
		    imgResult.x = (W - imgResult.width) / 2; imgResult.y = (H - imgResult.height) / 2;
            if (countTextResult == 30) {
                countTextResult = 0;
                showResult = false;
                grpGame.removeActor(imgResult);
            }
		}
	}
	
	public void ShellShiver() {
		
	}
	
	public void DrawCrab() {
	}
	
	public void DrawDolphin() {
	}
	
	/**
	 * Counts whole seconds from frame durations. Once more than a second has built up, countSec
	 * drops by one and the remainder is discarded. At 0 the field slides one row and the countdown
	 * restarts, so on level 1 the field slides roughly every 21 seconds.
	 */
	public void CountTime() {
	    curFrameTime += dt;
		  if (curFrameTime > 1) {
	    	countSec--;
		    curFrameTime = 0;
		  }
			
			if (countSec == 0) {
				SlideBalls();
				countSec = countTimerSlide + 1;
			}
	}
	
	/**
	 * Moves every ball and empty cell down one row by copying type and visibility into the cell
	 * fw further on; the bottom row has no row below. It works from the bottom row up, so each
	 * cell is copied before it is overwritten. The cell objects never move; only their contents
	 * do.
	 */
	public void SlideBalls() {
		int y;
		
		for (y = fh - 1; y >= 0; y--) {
    		if (y / 2 == y / 2F) {
    			rowEven = true;
    		} else {
    			rowEven = false;
    		}
    		
    		if (rowEven) numCols = fw; else numCols = fw - 1;
    		numCols = fw;

    		for (int x = 0; x < numCols; x++) {	
    	    	 cell = fw * y + x;
    	    	 objItem = masField.get(cell);

    	    	 if (y < fh - 1) {
    	 	    	 
    	    	 objItem2 = masField.get(cell + fw);
     	    	objItem2.type = objItem.type;
     	    	objItem2.visible = objItem.visible;
    	    	DeleteActor(objItem2.img);
  			    texReg = new TextureRegion(imgBalls, objItem2.type * 32, 0, 32, 32);
    	    objItem2.img = new Image(objItem2.name, texReg);
    	    objItem2.img.width = objItem2.width; objItem2.img.height = objItem2.height;
    	    objItem2.img.x = objItem2.x; objItem2.img.y = objItem2.y;
    	        if (objItem2.visible) grpGame.addActor(objItem2.img);
    	    	 }
    	    }
    	    
	    }
	    
		// Refills row 0 with random types. Its visible flags are left as they were, so a ball
		// there stays a ball with a new colour and an empty cell stays empty.
		for (y = 0; y < 1; y++) {
			for (int x = 0; x < numCols; x++) {
     	    	objItem = masField.get(fw * y + x);
     	    	objItem.type = (int)(Math.random() * numBalls);
    	    	
    	    DeleteActor(objItem.img);
			    texReg = new TextureRegion(imgBalls, objItem.type * 32, 0, 32, 32);
    	    objItem.img = new Image(objItem.name, texReg);
    	    objItem.img.width = objItem.width; objItem.img.height = objItem.height;
    	    objItem.img.x = objItem.x; objItem.img.y = objItem.y;
	        if (objItem.visible) grpGame.addActor(objItem.img);
	    	    
	    	    	}
	    	}
	    
		// The slide may push balls into the losing row.
		CheckEnd();	
	}
	
	
	/**
	 * Ends the round when any visible ball sits in row fh-6, which is row 12 of 18; yp is fixed
	 * per cell object, so this tests the slot. With lives at 0 the game ends; otherwise a life is
	 * used and InitScreens restarts the level with a new random field. Starting from 3 lives, the
	 * fourth such failure ends the game.
	 */
	public void  CheckEnd() {
		boolean end = false;
		
      for (int i = 0; i < masField.size; i++) {
        objItem = masField.get(i);
			if (objItem.visible) if (objItem.yp == fh - 6) end = true;
		}
		
      if (end) {
          if (lives == 0) EndGame(); else {
          lives--;
          InitScreens();
      }
		}
	}
	
	
	
	/**
	 * Aims the gun at the touch point while no ball is flying and the touch is more than 128
	 * pixels above the bottom of the area.
	 */
	public void RotateGun() {
		if (!objBall.move && mouseY < H - objGunBase.img.y - 128) {
	        distX = (int)(mouseX - camShiftX - (objGunBase.img.x + objGunBase.img.width / 2));
	        // Touch y counts down from the top, so a touch above the gun gives a negative distY.
	        // atan2 measures from the right, and adding 90 makes straight up 0: a touch straight
	        // above gives atan2(-d, 0)=-90 and gunAngle 0, and one up and to the right at 45
	        // degrees gives 45.
	        distY = (int)(mouseY - camShiftY - (H - objGunBase.img.y)); 
	        dist = (int)Math.sqrt(distX * distX + distY * distY); 
	        gunAngle = (float) (Math.toDegrees(Math.atan2(distY, distX)) + 90);

	        objGunBase.img.rotation = gunAngle;
	        objGunTrunk.img.rotation = -gunAngle;
	        SetBallPos();    	
		}
	}

   
	/**
	 * Puts the ball one trunk length from the base along the gun's direction, centred on the base.
	 * At gunAngle 0, cos 90 is 0 and sin 90 is 1, so the ball sits straight above at trunk height;
	 * at 45 it shifts right by 0.707 of that length and sits at 0.707 of it in height.
	 */
	public void SetBallPos() {
		 objBall.x = (float)(objGunBase.x + (objGunBase.width - objBall.size) / 2 - objGunTrunk.height * Math.cos((gunAngle + 90) * Math.PI / 180));
	     objBall.y = (float)(objGunBase.y + objGunTrunk.height * Math.sin((gunAngle + 90) * Math.PI / 180));
	     objBall.img.x = objBall.x; objBall.img.y = objBall.y;
	}



	/**
	 * Fires only when no ball is in flight. Subtracting 90 converts the gun's convention, where
	 * straight up is 0, to MoveBall's, where straight up is -90.
	 */
	public void Shoot() {
	  if (!objBall.move) {
  		if (soundPlay) {SoundGunShoot.play();	}
  		objBall.visible = true;
	    objBall.move = true;
	    objBall.angle = gunAngle - 90;
	    hits++;
	  }
	}
	
    /**
     * Runs every frame: it reads the frame time and touch position and runs the current screen's
     * per-frame logic inside the sprite batch. It then advances and draws the stage over it.
     */
    @Override
    public void render()
    {
        dt = Gdx.graphics.getDeltaTime();
        
        curFrame += dt;
        // Touch position in device pixels with y counting down; RotateGun and CheckControls use
        // these values.
        mouseX = input.getX(); mouseY = input.getY();

	    gl = Gdx.graphics.getGL10();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        batch.getProjectionMatrix().set(camera.combined);
        batch.begin();
        batch.setColor(Color.WHITE);
        
        if (status == "menu") {
    		DrawScreenMenu();
        } else if (status == "levels") {
    		DrawScreenLevels();
        } else if (status == "game") {
  		    DrawScreenGame();
        } else if (status == "scores") {
    		DrawScreenScore();
        } else if (status == "options") {
    		DrawScreenOptions();
        } else if (status == "help") {
    		DrawScreenHelp();
        } else if (status == "credits") {
    		DrawScreenCredits();
        } 

        batch.end();
        
  		// Actions advance by at most 1/30 second per frame, however long the frame was.
  		stage.act(Math.min(dt, 1 / 30f));
        stage.draw();
    }


    public void DrawScreenMenu() {

	}


    public void DrawScreenLevels() {

	}

    /**
     * Controls are read even while paused, but the timer, ball flight, drops and animations
     * advance only when not paused; the HUD text updates either way.
     */
    public void DrawScreenGame() {
    	CheckControls();
    	
		if (!paused) { 
    		CountTime();
     		MoveBall();
    		DropBalls();
    		DrawCrab();
    		ShellShiver();
    		DrawDolphin();
		  	DrawTextScore();
		  	DrawTextResult();
		}

			DrawText();

	}

	/**
	 * Fills the HUD labels from the current language strings and counters.
	 */
	public void DrawText() {
    	lblLevel.text = StringLevel + ": " + Integer.toString(level);
    	lblTime.text = StringTime + ": " + Integer.toString(countSec);
    	lblScore.text = StringScore + ": " + Integer.toString(score); 
    	lblBalls.text = StringBalls + ": " + Integer.toString(countBallsLeft);
        lblLives.text = StringLives + ": " + Integer.toString(lives);
                		
		lblFPS.text = Integer.toString(Gdx.graphics.getFramesPerSecond());
	}


    public void DrawScreenScore() {
        
	}


    public void DrawScreenOptions() {

	}
    
    
    public void DrawScreenHelp() {

	}
    
    public void DrawScreenCredits() {
 	}

    /**
     * Centres each help line; lines are one font line apart, and the block is lifted by half its
     * height so it sits around the middle.
     */
    public void InitTextHelp() {
        for (int i = 0; i < masHelp.size; i++) {
            strText = masHelp.get(i);
            txtBounds = font.getBounds(strText);
            yStart = (int)((masHelp.size * font.getLineHeight()) / 2);

            lbl = new Label("txtHelp"  + i, font,strText);
            lbl.x = (W - txtBounds.width) / 2; lbl.y = yStart + (H - txtBounds.height - i * font.getLineHeight() * 2) / 2;
            lbl.touchable = false;
            grpGame.addActor(lbl);
        }
    }
    
    /**
     * Same layout as the help text, using the title font.
     */
    public void InitTextCredits() {
    	Array<String> masCredits = new Array<String>();
    	masCredits.add("Ivan Petrov (c) 2011");
    	masCredits.add("www.bubblegames.example");
    	
        for (int i = 0; i < masCredits.size; i++) {
            strText = masCredits.get(i);
            txtBounds = fontTitle.getBounds(strText);
   			yStart = (int)((masCredits.size * font.getLineHeight()) / 2);

            lbl = new Label("txtCredits"  + i, fontTitle,strText);
            lbl.x = (W - txtBounds.width) / 2; lbl.y = yStart + (H - txtBounds.height - i * font.getLineHeight() * 2) / 2;
            lbl.touchable = false;
            grpGame.addActor(lbl);
        }
    }
    
    /**
     * Shown instead of the next level when CloseSplash sets status to "get".
     */
    public void InitTextGet() {
			strText = "GET FULL GAME TO CONTINUE!";
			txtBounds = fontTitle.getBounds(strText);
	   			
		    lbl = new Label("txtGet", fontTitle, strText);
	        lbl.x = (W - txtBounds.width) / 2; lbl.y = (H - txtBounds.height) / 2;
            lbl.touchable = false;
	        grpGame.addActor(lbl);
    }
	
	/**
	 * Polled each frame from DrawScreenGame. The level keys rebuild the screen at the new level;
	 * because keys are polled rather than taken as key events, holding one steps a level every
	 * frame.
	 */
	public void CheckControls() {

		// key code 7: the "0" key
		if (input.isKeyPressed(7)) {
			if (level < maxLevel) {
				level++;
                InitScreens();
			}
		}

		// key code 16: the "9" key
        if (input.isKeyPressed(16)) {
			if (level > 1) {
				level--;
                InitScreens();
			}
		}

		if (input.isAccelerometerAvailable()) {}

	    if (input.justTouched()) {
		    posPre.x = mouseX;
		    posPre.y = mouseY;
	    }

		// Touches near the shoot button, within 1.5 times its size from the bottom-left, do not
		// turn the gun. At W=640 the button is 80 square at (40, 20), so touches with x up to 160
		// and a top-down y of 340 or more are left to the button.
		if (input.isTouched() && !paused) {
            if (mouseX > camShiftX + btnShoot.x + btnShoot.width * 1.5 || mouseY < H - camShiftY - btnShoot.y - btnShoot.height * 1.5) {
   				RotateGun();
			}
		}

    }
   
	
	/**
	 * Shows the level-complete panel over the game. It pauses play, adds the splash image scaled
	 * by ss, a NEXT button and the score, and shows ads. Pausing stops MoveBall and the timer
	 * until CloseSplash.
	 */
	public void ShowSplash(String result) {
 		if (soundPlay) {SoundSplash.play();	}
	    grpSplash = new Group("splash");
	    paused = true;
        
	    img = new Image("BGSplash", imgSplash);
	    img.width = imgSplash.getWidth() * ss; img.height = imgSplash.getHeight() * ss;
	    img.x = (W - img.width) / 2; img.y = (H - img.height) / 2;
        grpSplash.addActor(img);
	    
        texReg = new TextureRegion(imgButtonBG, 0, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
        texReg2 = new TextureRegion(imgButtonBG, imgButtonBG.getWidth() / 2, 0, imgButtonBG.getWidth() / 2, imgButtonBG.getHeight());
        btn = new Button("btnNext", texReg,texReg2);
        btn.width = buttonWidth; btn.height = buttonHeight;
        btn.x = img.x + (img.width - btn.width) / 2; btn.y = (H) / 2 - btn.height * 2;
        btn.clickListener = new Button.ClickListener() {
            @Override
            public void clicked(Button button) {
            	if (soundPlay) {SoundMenuSelect.play();	}
            	
                CloseSplash();
            }
        };
        grpSplash.addActor(btn);

        strText = StringNext;
        txtBounds = font.getBounds(strText);
        lbl = new Label("lblBNext" + n, font, strText);
        lbl.x = btn.x + (btn.width - txtBounds.width) / 2;
        lbl.y = btn.y + (btn.height + txtBounds.height)/2;
        lbl.touchable = false;
        grpSplash.addActor(lbl);

        
        strText = StringScore + ": " + score;
        txtBounds = fontTitle.getBounds(strText);
        lbl = new Label("lblSplashScore", fontTitle, strText);
        lbl.x = img.x + (img.width - txtBounds.width) / 2;
        lbl.y = (H) / 2 + txtBounds.height;
        lbl.touchable = false;
        grpSplash.addActor(lbl);


        grpGame.addActor(grpSplash);
        myRequestHandler.showAds(true); 
	}

	 /**
	  * Resumes play and removes the splash. Below the last level it normally advances the level
	  * and saves progress, but with lite set it shows the get screen from level 6 on; after the
	  * last level it shows the end screen. InitScreens then builds whatever status is current, so
	  * a plain advance starts the next level with the score kept.
	  */
	 public void CloseSplash() {
		   	paused = false;
            grpGame.removeActor(grpSplash);
			
    	if (level < maxLevel) {
    		if (lite && (!lite || level >= 6)) {
    			status = "get";
    		} else {
    	        level++;
    	        SaveInfo();
    		}

          } else {
        	 status = "end";
          } 
    	
	      	myRequestHandler.showAds(false);
        	InitScreens();
		}

	/**
	 * Passes the touch to the stage; when the stage handles it, the touch is also converted into a
	 * field cell, counting rows from the top. Returns false either way.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {

		
		      if (stage.touchDown(x, y, pointer, button)) {
		          objMouse.x = mouseX;
		          objMouse.y = mouseY;
		          objMouse.xp = (int)((objMouse.x - sx - camShiftX) / cellSize);
		          objMouse.yp = (int)((objMouse.y - sy - camShiftY) / cellSize);		          
		          objMouse.cell = objMouse.yp * fw + objMouse.xp;
		      }

		return false;
	}

	/**
	 * Passes the release to the stage so that its buttons receive it.
	 */
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		

      if (stage.touchUp(x, y, pointer, button)) {
        actor = stage.getLastTouchedChild();
      }

		return false;
	}

	/**
	 * Drags and moves go to the stage as well.
	 */
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		stage.touchDragged(x, y, pointer);
		return false;
	}

	@Override
	public boolean touchMoved(int x, int y) {
		stage.touchMoved(x, y);
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	@Override
	public void resize(int width, int height) {
		batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	/**
	 * Releases the fonts, textures and audio loaded in create.
	 */
	@Override
	public void dispose() {
		font.dispose();
		fontButton.dispose();
		fontTitle.dispose();
        imgBGField.dispose();
        imgBGGame.dispose();
        imgBGMenu.dispose();
        imgBGOptions.dispose();
        imgBLevelBG.dispose();
        imgBShoot.dispose();
        imgBalls.dispose();
        imgBorder.dispose();
        imgButtonBG.dispose();
        imgButtonMusic.dispose();
	    imgButtonPause.dispose();
	    imgButtonSound.dispose();
        imgCrab.dispose();
        imgCrabSpeech.dispose();
        imgGunBase.dispose();
        imgGunTrunk.dispose();
        imgOctopus1.dispose();
        imgOctopus2.dispose();
        imgShell.dispose();
        imgSplash.dispose();
        imgTextEnd.dispose();
        imgTextResult.dispose();
        imgTextEnd.dispose();
        imgTitle.dispose();

		music.dispose();
		SoundAttach.dispose(); 
	    SoundGunRotate.dispose();
	    SoundGunShoot.dispose();
	    SoundMenuEnter.dispose();
	    SoundMenuSelect.dispose();
    	SoundSplash.dispose();

	}


	/**
	 * Key events are not used here; CheckControls polls the keys instead.
	 */
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}
	
}
