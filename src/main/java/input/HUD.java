/*
 * Draws the game's heads-up display. The constructor loads every texture once, derives a button
 * scale, and fills the public static offsets from the scaled button heights; each new HUD rewrites
 * those statics. Each frame, draw reads the InputHandler's selection to choose between the forward
 * button, a "move ships" prompt with cancel, or the two planet menus, dimming actions the Planet
 * reports as unavailable. It then draws the player's supply counter, the selected planet's attack
 * and speed badges with bars, and the ObjectiveManager timer while it is positive.
 */
package input;

import camera.Camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import objective.ObjectiveManager;

import planet.Planet;

import player.SupplyCap;
import player.Nations;

import utils.DrawUtils;
import utils.FontLoader;
import utils.StackSpriteBatch;
import utils.TextureLoader;

public class HUD {
	
	/**
	 * Source of the current selection: selectedPlanet and selectedShips decide which menu draw
	 * shows.
	 */
	private final InputHandler ih;
	private final ObjectiveManager om;
	private final SupplyCap supplyCap;
	
	/**
	 * Badge icons for a planet's attack level, picked by the attack switch in draw.
	 */
	private final Texture hullWeak;
	private final Texture hullMedium;
	private final Texture hullStrong;
	
	/**
	 * Badge icons for a planet's speed level, picked by the speed switch in draw.
	 */
	private final Texture pilotSlow;
	private final Texture pilotAverage;
	private final Texture pilotFast;
	
	private final Texture bgTop;
	private final Texture bgTopBig;
	
	private final Texture btnForward;
	
	private final Texture bar;
	
	// Default HUD buttons.
	private final Texture btnBuildHouse;
	
	/**
	 * Factor applied to every menu button; it is capped at 1, so buttons can shrink but never grow
	 * past their texture size.
	 */
	private final float SCALE;
	
	private final Texture btnBuildTower;
	
	private final Texture btnDestroyHouse;
	
	private final Texture btnDestroyTower;
	
	private final Texture btnCall;
	private final Texture btnCancelCall;
	
	private final Texture btnSendAll;
	
	private final Texture btnSendTen;
	
	private final Texture btnSendFive;
	
	private final Texture btnBuildMain;
	
	private final Texture btnCancel;
	
	
	/**
	 * Each button is drawn at y = screen height minus its value, so each value is its own scaled
	 * height plus those stacked before it in the same column; FORWARD_Y alone is unscaled.
	 */
	public static int FORWARD_Y;	
	public static int BUILD_HOUSE_Y;
	public static int BUILD_TOWER_Y;
	public static int DESTROY_HOUSE_Y;
	public static int DESTROY_TOWER_Y;
	public static int SEND_ALL_Y;
	public static int SEND_TEN_Y;
	public static int SEND_FIVE_Y;
	public static int BUILD_MAIN_Y;
	public static int CANCEL_Y;
	public static int CALL_Y;
	/**
	 * Scaled width of the cancel button, which draw also uses to compute the horizontal offset for
	 * every button.
	 */
	public static int BUTTON_WIDTH;
	
	private final BitmapFont fontBig;
	private final BitmapFont fontSmall;
	
	/**
	 * Alpha passed to drawFlipped for actions the planet says cannot be done now.
	 */
	private static final float INACTIVE_VISIBILITY = 0.5f;
	
	/**
	 * btnBuildHouse must be loaded before SCALE is computed, and SCALE before any scaled offset,
	 * so the order of these steps matters.
	 */
	public HUD(InputHandler ih, SupplyCap supplyCap, ObjectiveManager om){
		
		this.ih = ih;
		this.om = om;
		this.supplyCap = supplyCap;
		
		this.hullWeak = TextureLoader.load("hullWeak.png");
		this.hullMedium = TextureLoader.load("hullMedium.png");
		this.hullStrong = TextureLoader.load("hullStrong.png");
		
		this.pilotSlow = TextureLoader.load("pilotSlow.png");
		this.pilotAverage = TextureLoader.load("pilotAverage.png");
		this.pilotFast = TextureLoader.load("pilotFast.png");
		
		this.bgTop = TextureLoader.load("gui/bgTop.png");
		this.bgTopBig = TextureLoader.load("gui/bgTopBig.png");
		
		this.btnForward = TextureLoader.load("gui/btnForward.png");
		
		this.bar = TextureLoader.load("gui/bar.png");
		
		// Default HUD buttons.
		this.btnBuildHouse = TextureLoader.load("gui/btnBuildHouse.png");
		
		// Four house-button heights must fit in the shorter screen side; e.g. a 240 px button on
		// 1280x720 gives 720/960 = 0.75, while on 1920x1080 it gives 1.125, which is capped to 1.
		SCALE = Math.min(1, (float)Math.min(Gdx.graphics.getHeight(),Gdx.graphics.getWidth())/(4*btnBuildHouse.getHeight()));
		
		// All buttons are defined by its height (y = Gdx.graphics.getHeight() - Y)
		
		FORWARD_Y = btnForward.getHeight();
		
		// Height of the house building button.
		BUILD_HOUSE_Y = (int)(btnBuildHouse.getHeight()*SCALE);
		
		this.btnBuildTower = TextureLoader.load("gui/btnBuildTower.png");
		
		// Stacks the tower button on the house button; with 100 px buttons at SCALE 0.75 the left
		// column runs 75, 150, 225, 300.
		BUILD_TOWER_Y = BUILD_HOUSE_Y+ (int)(btnBuildTower.getHeight()*SCALE);
		
		this.btnDestroyHouse = TextureLoader.load("gui/btnDestroyHouse.png");
		
		DESTROY_HOUSE_Y = BUILD_TOWER_Y + (int)(btnDestroyHouse.getHeight()*SCALE);
		
		this.btnDestroyTower = TextureLoader.load("gui/btnDestroyTower.png");
		
		DESTROY_TOWER_Y = DESTROY_HOUSE_Y + (int)(btnDestroyTower.getHeight()*SCALE);
		
		this.btnCall = TextureLoader.load("gui/btnCall.png");
		
		this.btnCancelCall = TextureLoader.load("gui/btnCancelCall.png");
		
		this.btnSendAll = TextureLoader.load("gui/btnSendAll.png");
		
		this.btnSendTen = TextureLoader.load("gui/btnSendTen.png");
		
		this.btnSendFive = TextureLoader.load("gui/btnSendFive.png");
		
		// The right column restarts from zero, so send-all shares its slot height with
		// build-house; CALL_Y is the fourth slot in this column.
		SEND_ALL_Y = (int)(btnSendAll.getHeight()*SCALE);
		
		SEND_TEN_Y = SEND_ALL_Y + (int)(btnSendTen.getHeight()*SCALE);
		
		SEND_FIVE_Y = SEND_TEN_Y + (int)(btnSendFive.getHeight()*SCALE);
		
		CALL_Y = SEND_FIVE_Y + (int)(btnCall.getHeight()*SCALE);
		
		this.btnBuildMain = TextureLoader.load("gui/btnBuildMain.png");
		
		// The main-building and cancel buttons are alone in their spot, so each uses only its own
		// height.
		BUILD_MAIN_Y = (int)(btnBuildMain.getHeight()*SCALE);
		
		this.btnCancel = TextureLoader.load("gui/btnCancel.png");
		
		CANCEL_Y = (int)(btnCancel.getHeight()*SCALE);
		
		BUTTON_WIDTH =  (int)(btnCancel.getWidth()*SCALE);
		
		fontBig = FontLoader.load("gillSans",20);
		fontSmall = FontLoader.load("gillSans",15);
				
	}
	
	
	public void draw(StackSpriteBatch sb, Planet callPlanet, Camera camera){
		
		int screenW = Gdx.graphics.getWidth();
		int screenH = Gdx.graphics.getHeight();
		
		// Derived from the cancel button, then applied to every button: a 200 px wide texture at
		// SCALE 0.75 gives -100 + 75 = -25.
		float xOffset = -btnCancel.getWidth()/2 + BUTTON_WIDTH/2;
		float yOffset = -btnCancel.getHeight()/2 + CANCEL_Y/2;
		
		// This branch runs with no planet selected, or with ships selected; a planet plus ships
		// shows the move prompt, otherwise the forward button is shown.
		if(ih.selectedPlanet == null || ih.selectedShips != null){
			if(ih.selectedPlanet != null && ih.selectedShips != null){
				
				DrawUtils.drawText(sb, fontBig, "Move "+String.valueOf(ih.selectedShips.size())+" ships to...",
						screenW/2, screenH-40, true, false);	
				DrawUtils.drawFlipped(sb, btnCancel, screenW - btnCancel.getWidth()- xOffset, screenH-CANCEL_Y + yOffset,SCALE,SCALE,0);
				
			}
			else
				DrawUtils.drawFlipped(sb, btnForward, 10, 0);
		}
		else{
			
			// Bottom left menu.
			if(ih.selectedPlanet.isUnoccupied()){
				// Each action is drawn at the same place whether or not it is possible, only its
				// alpha changes, so the layout never shifts.
				if(ih.selectedPlanet.canBuildMainBuilding(Nations.PLAYER_ID))
					DrawUtils.drawFlipped(sb, btnBuildMain,  xOffset, screenH - BUILD_MAIN_Y + yOffset,SCALE,SCALE,0);
				else
					DrawUtils.drawFlipped(sb, btnBuildMain,  xOffset, screenH - BUILD_MAIN_Y + yOffset,SCALE,SCALE,0, INACTIVE_VISIBILITY);
			}
				
			else if(ih.selectedPlanet.isOccupiedByMe(Nations.PLAYER_ID)){
				
				if(ih.selectedPlanet.canBuildHouse(Nations.PLAYER_ID))
					DrawUtils.drawFlipped(sb, btnBuildHouse,  xOffset, screenH - BUILD_HOUSE_Y + yOffset,SCALE,SCALE,0);
				else
					DrawUtils.drawFlipped(sb, btnBuildHouse,  xOffset, screenH - BUILD_HOUSE_Y + yOffset,SCALE,SCALE,0, INACTIVE_VISIBILITY);
				
				if(ih.selectedPlanet.canBuildTower(Nations.PLAYER_ID))
					DrawUtils.drawFlipped(sb, btnBuildTower,  xOffset, screenH - BUILD_TOWER_Y + yOffset,SCALE,SCALE,0);
				else
					DrawUtils.drawFlipped(sb, btnBuildTower,  xOffset, screenH - BUILD_TOWER_Y+ yOffset,SCALE,SCALE,0, INACTIVE_VISIBILITY);
				
				if(ih.selectedPlanet.canDestroyHouse(Nations.PLAYER_ID))
					DrawUtils.drawFlipped(sb, btnDestroyHouse,  xOffset, screenH - DESTROY_HOUSE_Y + yOffset,SCALE,SCALE,0);
				else
					DrawUtils.drawFlipped(sb, btnDestroyHouse,  xOffset, screenH - DESTROY_HOUSE_Y + yOffset,SCALE,SCALE,0, INACTIVE_VISIBILITY);
				
				if(ih.selectedPlanet.canDestroyTower(Nations.PLAYER_ID))
					DrawUtils.drawFlipped(sb, btnDestroyTower,  xOffset, screenH - DESTROY_TOWER_Y + yOffset,SCALE,SCALE,0);
				else
					DrawUtils.drawFlipped(sb, btnDestroyTower,  xOffset, screenH - DESTROY_TOWER_Y + yOffset,SCALE,SCALE,0, INACTIVE_VISIBILITY);
			}
			
			// Bottom right menu;
			if(ih.selectedPlanet.canSendAll(Nations.PLAYER_ID))
				DrawUtils.drawFlipped(sb, btnSendAll,  screenW - btnSendAll.getWidth() - xOffset, screenH - SEND_ALL_Y + yOffset,SCALE,SCALE,0);
			else
				DrawUtils.drawFlipped(sb, btnSendAll,  screenW - btnSendAll.getWidth() - xOffset, screenH - SEND_ALL_Y + yOffset,SCALE,SCALE,0, INACTIVE_VISIBILITY);
			
			if(ih.selectedPlanet.canSendTen(Nations.PLAYER_ID))
				DrawUtils.drawFlipped(sb, btnSendTen,  screenW - btnSendTen.getWidth() - xOffset, screenH - SEND_TEN_Y + yOffset,SCALE,SCALE,0);
			else
				DrawUtils.drawFlipped(sb, btnSendTen,  screenW - btnSendTen.getWidth() - xOffset, screenH - SEND_TEN_Y + yOffset,SCALE,SCALE,0, INACTIVE_VISIBILITY);
			if(ih.selectedPlanet.canSendFive(Nations.PLAYER_ID))
				DrawUtils.drawFlipped(sb, btnSendFive,  screenW - btnSendFive.getWidth() - xOffset, screenH - SEND_FIVE_Y + yOffset,SCALE,SCALE,0);
			else
				DrawUtils.drawFlipped(sb, btnSendFive,  screenW - btnSendFive.getWidth() - xOffset, screenH - SEND_FIVE_Y + yOffset,SCALE,SCALE,0, INACTIVE_VISIBILITY);
			
			// Compared by identity: when the selected planet is the current call target, the
			// cancel-call button takes the call button's slot.
			if(callPlanet == ih.selectedPlanet)
				DrawUtils.drawFlipped(sb, btnCancelCall,  screenW - btnCancelCall.getWidth() - xOffset, screenH - CALL_Y + yOffset,SCALE,SCALE,0);				
			else
				DrawUtils.drawFlipped(sb, btnCall,  screenW - btnCall.getWidth() - xOffset, screenH - CALL_Y + yOffset,SCALE,SCALE,0);
				
		}
			
			
		// Supply bar; with a selected planet it also shows the planet's attack and speed.
		if(ih.selectedPlanet == null){
			// No selection: the small background is centred and shows the player's current and
			// maximum supply as "cur/max".
			DrawUtils.drawFlipped(sb, bgTop, screenW/2-bgTop.getWidth()/2,0);
			DrawUtils.drawText(sb, fontBig, new Integer(supplyCap.curSupply[Nations.PLAYER_ID]).toString()+"/"+new Integer(supplyCap.maxSupply[Nations.PLAYER_ID]).toString(),
					screenW/2, 20, true, true);
		}
		else{
			// With a selection, the larger background holds the supply text shifted 47 px left and
			// the speed and attack labels 47 px right.
			float x = 47, y = 20;
			DrawUtils.drawFlipped(sb, bgTopBig, screenW/2-bgTopBig.getWidth()/2,0);
			DrawUtils.drawText(sb, fontBig, new Integer(supplyCap.curSupply[Nations.PLAYER_ID]).toString()+"/"+new Integer(supplyCap.maxSupply[Nations.PLAYER_ID]).toString(),
					screenW/2-x, y, true, true);
			x = 47; y = 12;
			DrawUtils.drawText(sb, fontSmall, "speed" ,screenW/2+x, y, true, true);
			y = 29;
			DrawUtils.drawText(sb, fontSmall, "attack" ,screenW/2+x, y, true, true);
			
			float xVis = 28, yVis = 13;
			x = 77; y = 24;
			// Weak, medium and strong give the bar call 8, 20 or 32; any other value draws neither
			// badge nor bar.
			switch(ih.selectedPlanet.attack){
			case WEAK:
				DrawUtils.drawFlipped(sb, hullWeak, screenW/2-xVis,-yVis);
				DrawUtils.drawFlipped(sb, bar, screenW/2+x, y,0,0,8,12);
				break;
			case MEDIUM:
				DrawUtils.drawFlipped(sb, hullMedium, screenW/2-xVis,-yVis);	
				DrawUtils.drawFlipped(sb, bar, screenW/2+x, y,0,0,20,12);
				break;
			case STRONG:
				DrawUtils.drawFlipped(sb, hullStrong, screenW/2-xVis,-yVis);
				DrawUtils.drawFlipped(sb, bar, screenW/2+x, y,0,0,32,12);
				break;
			default:
				break;
			}
			// The speed bar keeps x = 77 but moves to y = 7; its badge is drawn at the same spot
			// as the hull badge, after it.
			y = 7;
			switch(ih.selectedPlanet.speed){
			case SLOW:
				DrawUtils.drawFlipped(sb, pilotSlow, screenW/2-xVis,-yVis);
				DrawUtils.drawFlipped(sb, bar, screenW/2+x, y,0,0,8,12);
				break;
			case AVERAGE:
				DrawUtils.drawFlipped(sb, pilotAverage, screenW/2-xVis,-yVis);	
				DrawUtils.drawFlipped(sb, bar, screenW/2+x, y,0,0,20,12);
				break;
			case FAST:
				DrawUtils.drawFlipped(sb, pilotFast, screenW/2-xVis,-yVis);
				DrawUtils.drawFlipped(sb, bar, screenW/2+x, y,0,0,32,12);
				break;
			default:
				break;
			}
		}
		
		// Print the objective timer in case there's one active.
		int timer = om.getTimer();
		
		// Seconds are split into minutes and seconds: 125 becomes "02:05"; 0 or less draws
		// nothing, and 100 minutes or more prints three minute digits.
		if(timer > 0){
			float px = screenW/2;
			float py = 50;
			DrawUtils.drawText(sb, fontBig, String.format("%02d",timer/60)+":"+String.format("%02d",timer%60),
					px, py, true, false);
		}
			
		
	}
}
