/*
 * Runs a fixed sequence of 51 enemy waves, each a list of enemy names spawned one at a time and
 * paired with a three-number config: minimum delay, maximum delay and the count that clears the
 * wave. init picks the starting wave from saved progress and chooses a random background and music
 * track. While state is 1, update counts enemiesDelays down each frame, and when it runs out
 * randomEnemies spawns the next name and draws a new delay. updateWave counts calls toward the
 * wave's clear count, while heroKillBoss advances straight away; both then reset the spawn index
 * and kill count, load the new clear count and restart spawning after a delay of 2. Moving past
 * the last wave schedules the "level_failed" call instead.
 */
package com.melvevio.games.superplatformer.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

/**
 * Entry i of enemiesSet and entry i of enemiesSetConfig together describe wave i, so adding,
 * removing or reordering a wave means changing both tables in step.
 */
public class LevelFree extends Level {

	/**
	 * Wave lists give enemy names in spawn order, and each name is passed unchanged to
	 * createEnemies. Repeats are allowed and each one spawns separately.
	 */
	private String[] wave0       = {"ninja","ninja"};
	/**
	 * Each config is {minimum delay, maximum delay, clear count}. Here a spawn waits between 2 and
	 * 5 units of update's delta, and two counted updateWave calls finish the wave, one per listed
	 * enemy.
	 */
	private float[] wave0config  = {2,5,2};
	
	private String[] wave1       = {"ginyu","ginyu","ginyu","ginyu","ginyu",
								    "ginyu","ginyu","ginyu","ginyu","ginyu"};
	private float[] wave1config  = {1.5f,1.75f,10};
	
	private String[] wave2       = {"ginyu","dodo","ginyu","ginyu","zarb",
									"ginyu","ginyu","ginyu","dodo","ginyu",
									"ginyu","zarb","ginyu","dodo","ginyu",};
	/**
	 * Fifteen names but a clear count of 10: the wave ends after ten counted calls even if some
	 * names were never spawned, and the next wave starts from its own first entry because
	 * enemiesNum is reset.
	 */
	private float[] wave2config = {1,1.5f,10};
	
	private String[] wave3       = {
		"dodo","zarb",      "ginyu",    "ginyu",
		"dodoR","zarbL",    "ginyu",    "ginyu",
		"dodoL","zarbR",    "ginyu",    "ginyu",
		"zarbL","dodoR",    "ginyu",    "ginyu",
		"dodo","zarb"};
	
	/**
	 * Eighteen names with a clear count of 8, so fewer than half of this list must be counted
	 * before the wave moves on.
	 */
	private float[] wave3config  = {1,1.5f,8};
	
	private String[] wave4       = {
			"ginyu",   "ginyu",  "dodoL",  "zarbR",
			"ginyu",  "android18",   "ginyu",   "dodo",
			"zarb",   "ginyu",    "android18",    "dodoL",
			"zarbR",   "ginyu","android18",    "ginyu"};
		
	private float[] wave4config  = {1,1.5f,10};
	
	private String[] wave5       = {
			"ginyu",   "ginyu",  "dodoL",  "zarbR",
			"ginyu",  "android20",   "ginyu",   "dodo",
			"zarb",   "ginyu",    "android20",    "dodoL",
			"zarbR",   "ginyu","android20",    "ginyu"};
			
	private float[] wave5config  = {1,1.5f,10};
	
	private String[] wave6       = {"ginyu","zarb","ginyu","dodo","android18","android20",
			                        "ginyu","dodo","ginyu","zarb",
			                        "ginyu","dodo","android18","android20",
			                        "dodo","zarb","android18","android20"};
		
	private float[] wave6config  = {0.75f,1.25f,11};
	
	private String[] wave7       = {
			"ginyumodedash","ginyumodedash","ginyumodedash","ginyumodedash","ginyumodedash",
			"ginyumodedash","ginyumodedash","ginyumodedash","ginyumodedash","ginyumodedash",
			"ginyumodedash","ginyumodedash","ginyumodedash","ginyumodedash","ginyumodedash",
			"ginyumodedash","ginyumodedash","ginyumodedash","ginyumodedash","ginyumodedash",
			};
	
	private float[] wave7config  = {0.5f,0.75f,20};
	
	// ginyu normal + android
	private String[] wave8       = {"ginyu","ginyu","dodo","zarb","android20","android18",
		                        "zarb","dodo","ginyumodepowerup",
		                        "ginyu","ginyu","dodo","zarb","android20","android18",
		                        "zarb","dodo","ginyumodepowerup",
		                        
		};

	private float[] wave8config  = {0.75f,1.25f,10};
	
	// android normal + ginyu
	private String[] wave9       = {"android18","android20","ginyu","dodo","android18","android20",
									"zarb","ginyumodepowerup",
		                            "android20","android20","android18","android18","dodo","zarb",
		                            "android20","android18"
														                        
		};
	private float[] wave9config  = {0.75f,1.25f,12};
	
	private String[] wave10       = {
			"ginyu","android18","dodo","zarb",
			"ginyu","ginyu","ginyumodepowerup","dodo","zarb","ginyumodedash","android18modefull",
			
	};
		
	private float[] wave10config  = {0.75f,1.5f,7};
	
	private String[] wave11       = {"ginyu","android20","zarb","dodo",
		                            "ginyu","ginyu","ginyumodepowerup","zarb","dodo","ginyumodedash","android20modefull",
		                            
	};
		
	 private float[] wave11config = {0.75f,1.5f,7};
	
	 private String[] wave12       = {
			 "ginyu","android18","android20","zarb",
			 "dodo","ginyu","android20","android18",
			 "ginyu","android20","android18","zarb",
			 "dodo","ginyumodepowerup","android18","android20"
	 };
		
	 private float[] wave12config  = {0.5f,1.25f,12};
	 
	 private String[] wave13       = {"zarb","dodo","zarb","dodo",
			 "ginyu","ginyu","ginyumodepowerup","cooler","dodo","zarb","ginyu",
	 };
		
	 /**
	  * Eleven names but only 5 to clear, so "cooler" at index 7 spawns only if fewer than five
	  * counted calls come before it.
	  */
	 private float[] wave13config  = {0.55f,1f,5};
	 
	 private String[] wave14       = {"android18","android20","zarb","dodo","ginyumodepowerup","ginyumodepowerup",
			 "ginyu","dodo","zarb","ginyu","dodo","zarb","android18modefull","android20modefull",
	 };
		
	 private float[] wave14config  = {0.55f,1f,8};
	 
	 private String[] wave15       = {
			    "ginyumodepowerup","ginyumodepowerup","ginyumodepowerup","ginyumodepowerup","ginyumodepowerup",
	            "ginyumodepowerup","ginyumodepowerup","ginyumodepowerup","ginyumodepowerup", "ginyumodepowerup"};
	 
	 private float[] wave15config  = {0.55f,1f,10};
	 
	 private String[] wave16       = {"ginyu","dodo","zarb","android18","android20","ginyumodepowerup","ginyumodepowerup",
			 "dodo","zarb", "ginyumodedash","ginyumodedash","android20","dodo","android18","zarb","broly",
			 
	  };
				
	 private float[] wave16config  = {0.55f,1f,10};
	 
	 private String[] wave17       = {
			 "android20modedash","android20modedash","android20modedash","android20modedash","android20modedash","android20modedash","android20modedash","android20modedash",
			 "android20modedash","android20modedash","android20modedash","android20modedash","android20modedash","android20modedash","android20modedash","android20modedash"
	  };				
	 private float[] wave17config  = {0.5f,0.75f,16};
	 
	 private String[] wave18       = {
			 "android18modedash","android18modedash","android18modedash","android18modedash",
			 "android18modedash","android18modedash","android18modedash","android18modedash",
			 "android18modedash","android18modedash","android18modedash","android18modedash",
			 "android18modedash","android18modedash","android18modedash","android18modedash"
	  };				
	 private float[] wave18config  = {0.5f,0.75f,16};
	 
	 private String[] wave19       = {
			 "ginyu","android18","android20","dodo","ginyumodepowerup","zarb",
			 "ginyumodepowerup","zarb","dodo","zarb","dodo","android18modedash",
			 "android20modedash","android18","android20","ginyu","zarb","dodo",
			 "ginyumodepowerup","broly",
			 
	  };				
	  private float[] wave19config  = {0.5f,1f,12};
	 
	  
	  private String[] wave20       = {
				 "ginyu","ginyumodepowerup",
				 "ginyu","ginyumodepowerup",
				 "dodo","zarb","dodo","zarb",
				 "android18","android20","dodo","zarb",
				 "ginyumodedash","ginyumodedash","android18","android20",
				 "broly","broly",
				 
		  };				
	  private float[] wave20config  = {0.5f,1.2f,12};
	  
	  
	  private String[] wave21       = {"ginyumodedash","ginyumodedash","android18moderange","android20moderange","ginyumodepowerup","dodo","zarb",
				 "ginyumodepowerup","ginyumodepowerup","zarb","dodo",
				 "ginyu","ginyu",
				 "brolymodefull",
				 
		  };				
	  private float[] wave21config  = {0.5f,1.2f,10};
	  
	  private String[] wave22 = {
			 "android18modedash","android20modedash","ginyumodedash",
			 "android18modedash","android20modedash","ginyumodedash",
			 "android18modedash","android20modedash","ginyumodedash",
			 "android18modedash","android20modedash","ginyumodedash",
			 "android18modedash","android20modedash","ginyumodedash",
			 "android18modedash","android20modedash","ginyumodedash",
			 "android18modedash","android20modedash","ginyumodedash",
	  };
	  /**
	   * The tightest delay range in the table. The clear count of 21 equals the list length, so
	   * every spawned enemy has to be counted.
	   */
	  private float[] wave22config  = {0.3f,0.55f,21};
	  
	  private String[] wave23      = {
				"android18moderangeL","android20moderangeR","ginyu","ginyumodepowerup",
				"ginyu","zarb","dodo","android18modedash","android20modedash",
				"ginyumodepowerup","ginyumodepowerup","ginyumodepowerup","cooler","ginyumodepowerup"
		};
		
	 private float[] wave23config = {0.5f,1.2f,12};
		
	 private String[] wave24 = {
			 "android18modemelee","android20modemelee",
			 "android18modemelee","android20modemelee",
			 "android18modemelee","android20modemelee",
			 "android18modemelee","android20modemelee",
			 "android18modemelee","android20modemelee",
			 "android18modemelee","android20modemelee"
	 };
	 private float[] wave24config = {0.5f,1.2f,12};
	 
	 /**
	  * The empty names are still handed to createEnemies one by one, each followed by a freshly
	  * drawn delay, so they lengthen the gap before the final dodo and zarb.
	  */
	 private String[] wave25 = {"ginyu","ginyu","dodo","zarb",
				"dodo","zarb",
				"ginyu","ginyu",
				"ginyumodepowerup","ginyumodepowerup","dodo","zarb","frieza","zarb","dodo",
				"","","","","",
				"",
				"dodo","zarb",
				
				 
		 };
	 private float[] wave25config = {0.5f,1.2f,7};
	 

	 private String[] wave26 = {"ginyu","android20modemelee",
			 "android18modemelee","ginyu",
			 "ginyumodepowerup","dodo","zarb",
			 "dodo","zarb","ginyumodedash",
			 "ginyumodedash","dodo","zarb","cooler",
			 "frieza"
	 };
	 private float[] wave26config = {0.5f,1f,9};
	 
	 private String[] wave27 = {
			 "ginyumodepowerup","ginyumodepowerup","ginyumodedash","ginyumodedash",
			 "cooler","dodo","zarb","ginyu","ginyu",
			 "dodo","zarb","ginyumodepowerup","ginyumodepowerup","ginyumodedash",
			 "ginyumodedash","cooler"
	 };
	 private float[] wave27config = {0.5f,1f,12};
	 
	 
	 private String[] wave28 = {"ginyumodepowerup","dodo","ginyumodepowerup",
			 "zarb","ginyumodepowerup","dodo","ginyumodepowerup",
			 "zarb","ginyumodepowerup","dodo","ginyumodepowerup","ginyumodepowerup",
			 "dodo","ginyumodepowerup","zarb","coolermodefull",
	 };
	 private float[] wave28config = {0.5f,1f,7};
	 
	 
	 private String[] wave29 = {"android20modemelee","android18modemelee",
			 "ginyu","ginyumodepowerup","broly","dodo","zarb","android18moderange","android20moderange","ginyumodedash","ginyumodedash",
			 "dodo","zarb","ginyu","ginyumodepowerup","frieza"
	 };
	 private float[] wave29config = {0.5f,1f,12};
	 
	 private String[] wave30 = {"dodo","zarb","dodo","zarb","dodo","zarb",
			 "dodo","zarb","dodo","zarb","friezamodefull"
	 };
	 /**
	  * A clear count of 1 means the first counted call advances the wave, whatever is still queued
	  * in wave30.
	  */
	 private float[] wave30config = {0.5f,1f,1};
	 
	 
	 private String[] wave31 = {
			 "android18moderange","android20moderange","ginyumodepowerup","ginyumodepowerup",
			 "android18","android20","","","","","brolymodess"};
	 /**
	  * A clear count of 0 makes updateWave return at once, so only heroKillBoss leaves this wave.
	  * Waves 31, 35, 40 and 50 all use 0.
	  */
	 private float[] wave31config = {0.5f,1.25f,0};
	 
	 private String[] wave32 = {"android18","android20",
			 "android18","android20","dodo","zarb",
			 "ginyumodepowerup","ginyumodepowerup","dodo","zarb",
			 "android18moderange","android20moderange",
			 "android18","android20","cell",
	 };
	 private float[] wave32config = {0.5f,1f,11};
	 
	 private String[] wave33 = {"dodomulti","ginyumodepowerup",
			 "zarbmulti","ginyumodepowerup",
			 "android20","android18","android20","android18",
			 "dodomulti","ginyumodepowerup",
			 "zarbmulti","ginyumodepowerup",
			 "android18modemelee","android20modemelee","cell",
	 };
	 private float[] wave33config = {0.5f,1f,11};
	 
	 private String[] wave34 = {
			 "android18moderange","android20moderange",
			 "android20","android18","dodomulti","zarbmulti",
			 "android20","android18","ginyumodepowerup","ginyumodepowerup",
			 "android18modefull","android20modefull","cell"
	 };
	 private float[] wave34config = {0.5f,1f,11};
	 
	 
	private String[] wave35 = {"dodomulti","zarbmulti","ginyumodepowerup",
			 "ginyumodepowerup",
			 "dodomulti","zarbmulti","ginyumodepowerup",
			 "ginyumodepowerup",
			 "dodomulti","zarbmulti",
			 "ginyumodepowerup",
			 "ginyumodepowerup",
			 "dodomulti","zarbmulti",
			 "ginyumodepowerup",
			 "ginyumodepowerup",
			 "friezamodepowerup"};
	private float[] wave35config = {0.5f,1.5f,0};
	
	
	private String[] wave36 = {"android18","android20","ginyu","ginyumodepowerup","ginyumodepowerup",
			 "dodomulti","zarbmulti","android18moderange","android20moderange",
			 "ginyumodepowerup","ginyumodepowerup",
			 "dodomulti","zarbmulti",
			 "android18modemelee","android20modemelee",
			 "cell"
	 };
		private float[] wave36config = {0.5f,1f,12};
		
	private String[] wave37 = {"android18modemelee","android20modemelee","dodomulti","zarbmulti","android18modedash","android20modedash",
				"android18modedash","android20modedash",
			   "cell","android18modedash","android20modedash","android18modefull","android20modefull",
			   "broly","android20moderange","android18moderange"
		 };
			private float[] wave37config = {0.5f,1f,14};
			
	private String[] wave38 = {"android18moderange","android20moderange","ginyu","ginyumodepowerup","cooler","frieza",
					"dodomulti","zarbmulti","android18","android20",
					"android18modemelee","android20modemelee",
					"dodomulti","zarbmulti",
					"android18modemelee","android20modemelee",
					"broly",
					"cell","dodomulti","zarbmulti"
			 };
				private float[] wave38config = {0.5f,1f,14};					
	
	private String[] wave39 = {"android18","android18modefull",
							"android20","android20modefull",
							"broly","ginyumodepowerup",
							"dodomulti","zarbmulti",
							"android18modemelee","android20modemelee",
							"ginyumodepowerup","ginyumodepowerup",
							"android20moderange","android18moderange",
							"ginyumodepowerup","ginyumodepowerup",
							"cellmodefull"
			 };
	private float[] wave39config = {0.5f,1f,15};
	
	private String[] wave40 =  {"android18modemelee","android20modemelee",
			"android18moderange","android20moderange",
			"android18modedash","android20modedash",
			"android18modedash","android20modedash",
			"android18modefull","android20modefull",
			"","","","","cellmodess"
	 };

	private float[] wave40config = {0.5f,1f,0};
	
	private String[] wave41 = {"android18modefull","android18modefull",
						    "ginyumodepowerup","ginyumodepowerup",
						    "android20modefull","android20modefull",
						    "android20moderange","android18moderange",
						    "cell","broly",
	                        "ginyumodepowerup","ginyumodepowerup",
	                        "ginyumodepowerup","ginyumodepowerup"
	                        
	 };
	
	private float[] wave41config = {0.75f,1.5f,14};
	
	private String[] wave42 =  {"android18modefull","android20modefull",
							"android18modefull","android20modefull",
							"dodomulti","zarbwarp",
							"cooler","ginyumodepowerup","ginyumodepowerup","frieza",
							"dodomulti","zarbwarp",
							"android18modefull","android20modefull",
							"broly",
							"ginyumodepowerup","ginyumodepowerup","ginyumodepowerup",
							"cell"
			 };

	private float[] wave42config = {0.5f,1f,15};
	
	private String[] wave43 =  {"cooler","frieza","dodomulti","ginyumodepowerup",
							 "ginyumodepowerup",
							 "zarbwarp","brolymodefull",
							 "ginyumodepowerup","ginyumodepowerup",
							 "android18modemelee","android20modemelee",
							 "android18modemelee","android20modemelee",
							 "ginyumodepowerup","ginyumodepowerup",
							 "android18modefull","android20modefull",
	 };

	private float[] wave43config = {0.5f,1f,15};
	
	private String[] wave44 =  {"dodomulti","zarbwarp","brolymodefull","android18modefull","android20modefull",
							"dodomulti","zarbwarp","coolermodefull","friezamodefull"
	 };

	private float[] wave44config = {0.75f,1.5f,5};
	
	private String[] wave45 =  {"frieza","cell","android20moderange","android18moderange","android18modefull","android20modefull",
		            "dodomulti","zarbwarp",
		            "ginyumodepowerup","ginyumodepowerup",
		            "android18modemelee","android20modemelee",
                    "dodomulti","zarbwarp",
                    "vegeta"
		
	 };

	private float[] wave45config = {0.5f,1f,11};
	
	private String[] wave46 =  {
			"android18moderange","android20moderange","dodomulti","zarbwarp","coolermodefull","friezamodefull",
            "ginyumodepowerup","brolymodefull",
            "dodomulti","zarbwarp",
            "vegeta",
            "ginyumodepowerup","ginyumodepowerup","android20modefull","android18modefull"
	 };

    private float[] wave46config = {0.5f,1f,11};
    
	private String[] wave47 = {
						"brolymodefull",
						"dodomulti","zarbwarp",
						"frieza","cooler","cell",
						"android20modefull","android18modefull",
						"dodomulti","zarbwarp",
						"ginyumodepowerup",
						"ginyumodepowerup","ginyumodepowerup",
						"dodomulti","zarbwarp",
		                "vegeta","android20moderange","android18moderange"
		
	 };

	private float[] wave47config = {0.5f,1.25f,12};
	
	private String[] wave48 = {
			"vegeta",
			"dodomulti","zarbwarp",
			"frieza","cell","android20moderange","android18moderange",
			"ginyumodepowerup","ginyumodepowerup",
			"android20modefull","android18modefull",
			"ginyumodepowerup","ginyumodepowerup",
			"dodomulti","zarbwarp",
			
			
			"ginyumodepowerup",
			"brolymodefull","android18modefull","android20modefull"
	 };

	private float[] wave48config = {0.5f,1.25f,15};
	
	
	private String[] wave49 = {
			
			"ginyu",
			"ginyumodepowerup","ginyumodepowerup",
			"dodo","zarb",
			"android18","android18",
			"android20","android20",
			
			"broly","cooler",
			"frieza","dodomulti","zarbwarp","android18modemelee","android20modemelee",
	        "android18modefull","android20modefull","cell",
	        "android18moderange","android20moderange",
	        "dodomulti","zarbwarp","vegeta",
	        "brolymodefull","cellmodefull",
	        "ginyumodepowerup",
	        "ginyumodepowerup"
	 };

	private float[] wave49config = {0.75f,1.25f,22};
	
	private String[] wave50 = {
			"android18modefull","android20modefull",
			"brolymodefull","coolermodefull","friezamodefull",
			"cellmodefull",
			"","","","","","",
			"vegetamodess"
			
	 };

	/**
	 * Wave 50 is the last entry; any wave increment from here reaches enemiesSet.length (51) and
	 * schedules "level_failed".
	 */
	private float[] wave50config = {1f,1.5f,0};
	

	/**
	 * Indexed directly by wave, so its length sets the number of waves and must equal
	 * enemiesSetConfig's.
	 */
	protected String[][] enemiesSet = {
		wave0,wave1,wave2,wave3,wave4,wave5,wave6,wave7,wave8,wave9,
		wave10,wave11,wave12,wave13,wave14,wave15,wave16,wave17,wave18,wave19,
		wave20,wave21,wave22,wave23,wave24,wave25,wave26,wave27,wave28,wave29,
		wave30,wave31,wave32,wave33,wave34,wave35,wave36,wave37,wave38,wave39,
		wave40,wave41,wave42,wave43,wave44,wave45,wave46,wave47,wave48,wave49,
		wave50
			
	};
	
	/**
	 * Read by randomEnemies for the delay range and by the constructor, heroKillBoss and
	 * updateWave for the clear count, always at index wave.
	 */
	protected float[][] enemiesSetConfig ={
		wave0config,wave1config,wave2config,wave3config,wave4config,wave5config,wave6config,wave7config,wave8config,wave9config,
		wave10config,wave11config,wave12config,wave13config,wave14config,wave15config,wave16config,wave17config,wave18config,wave19config,
		wave20config,wave21config,wave22config,wave23config,wave24config,wave25config,wave26config,wave27config,wave28config,wave29config,
		wave30config,wave31config,wave32config,wave33config,wave34config,wave35config,wave36config,wave37config,wave38config,wave39config,
		wave40config,wave41config,wave42config,wave43config,wave44config,wave45config,wave46config,wave47config,wave48config,wave49config,
		wave50config
	}	;

	/**
	 * wave is read here after init, which Level's constructor runs, set it from saved progress.
	 */
	public LevelFree() {
		// Java runs this class's field initializers, including both wave tables, only after
		// super(0) returns. The tables are therefore usable from the next line on, but not in
		// anything the superclass constructor calls.
		super(0);
		// The float is cast to int. For example, a resumed wave 13 gives (int)5f = 5 calls to
		// clear.
		enemieWaveClear = (int)enemiesSetConfig[wave][2];
	}
	
	
	/**
	 * Chooses the starting wave and sets the background, map file and music this level uses.
	 */
	protected void init() {
		
		
		// A positive dragon-ball count resumes at the stored wave. Otherwise the run restarts at
		// wave 1, and both the count (to 3) and the saved progress are reset. Only a stored
		// progress of 0 starts at wave0.
		if (SuperPlatformer.data.getDragonBall() > 0) {
			// Precondition: the stored progress must lie in 0..50, because the constructor indexes
			// enemiesSetConfig with it directly.
			wave = SuperPlatformer.data.getWaveProgress();
		} else {
			wave = 1;
			SuperPlatformer.data.setDragonBall(3);
			SuperPlatformer.data.setWaveProgress(1);
		}
		
		String[] bg = {"mission1","mission2","mission3","mission4"};
		// floor(random * 4) gives an index from 0 to 3. For example, 0.62 becomes 2.48, which
		// floors to 2 and picks "mission3".
		levelBg = new Image(SuperPlatformer.atlas.findRegion(bg[(int)Math.floor(Math.random() * bg.length)]));
		
		tmxFile = "tiled/level.tmx";
		
		// Uses the same floor(random * length) pick, which needs levelMusic to hold at least one
		// track.
		SuperPlatformer.media.playMusic(levelMusic[(int)Math.floor(Math.random() * levelMusic.length)]);
		
	}
	
	
	/**
	 * Ends the current wave regardless of how many calls have been counted toward enemieWaveClear.
	 */
	public void heroKillBoss() {
		super.heroKillBoss();
		// Stops the current music before a newly drawn random track starts, so each boss kill can
		// change the track.
		SuperPlatformer.media.stopAllMusic();
		SuperPlatformer.media.playMusic(levelMusic[(int)Math.floor(Math.random() * levelMusic.length)]);
		wave++;
		// After wave 50, wave becomes 51, which is no longer a valid index into either table.
		if (wave >= enemiesSet.length) {
			delayCall("level_failed",1);
		} else {
			enemiesNum = 0;
			enemieWaveKill = 0;
			enemieWaveClear = (int)enemiesSetConfig[wave][2];
			// Waits a delay of 2 before the new wave's first spawn. This also re-arms update's
			// countdown, which does nothing once enemiesDelays is 0.
			enemiesDelays = 2;
			// Calls Level's updateWave directly rather than this class's override, so no extra
			// call is counted toward the new wave.
			super.updateWave();
		}
	}
	
	
	/**
	 * Each call adds one toward the current wave's clear count and advances the wave once that
	 * count is reached, using the same reset steps as heroKillBoss.
	 */
	protected void updateWave () {
		// Waves with a clear count of 0 ignore these calls entirely and can only be left through
		// heroKillBoss.
		if (enemieWaveClear == 0) return;
		
		enemieWaveKill++;
		// For example, on wave 1 with a clear count of 10, the tenth call makes 10 >= 10 and moves
		// on to wave 2.
		if (enemieWaveKill >= enemieWaveClear) {
			wave++;
			if (wave >= enemiesSet.length) {
				delayCall("level_failed",1);
			} else {
				enemiesNum = 0;
				enemieWaveKill = 0;
				enemieWaveClear = (int)enemiesSetConfig[wave][2];
				enemiesDelays = 2;
				// Calls Level's version, not this override, so the wave change itself does not
				// count as a call toward the next wave.
				super.updateWave();
			}
			
			
		} 
	}
	
	/**
	 * Spawns the entry at enemiesNum in the current wave, then draws the wait before the next one.
	 */
	private void randomEnemies() {
		// Guards against wave having stepped past the last table entry, where indexing would
		// throw.
		if (wave < enemiesSet.length) {
			createEnemies(enemiesSet[wave][enemiesNum]);
			// Draws a delay uniformly from [min, max). For example, on wave 1 {1.5, 1.75} a random
			// value of 0.4 gives 0.4 * 0.25 + 1.5 = 1.6.
			enemiesDelays = (float)Math.random() * (enemiesSetConfig[wave][1] - enemiesSetConfig[wave][0])+enemiesSetConfig[wave][0];
			enemiesNum++;
			// After the last name, the delay is set to 0, which stops update's countdown, so the
			// list does not loop. The index returns to 0 and spawning resumes only when a wave
			// change sets the delay back to 2.
			if (enemiesNum >= enemiesSet[wave].length) {
				enemiesDelays = 0;
				enemiesNum = 0;
			} 
		}
	}
	
	/**
	 * Spawning only runs on frames where state is 1, after Level's own update has handled this
	 * frame.
	 */
	protected void update(float delta) {
		super.update(delta);
		
		if (state != 1) return;
		
		// A delay of 0 means spawning is stopped, either because the list is exhausted or before a
		// wave change re-arms it.
		if ( enemiesDelays > 0) {
			enemiesDelays -= delta;
			// The countdown may overshoot below zero by part of a frame; the overshoot is dropped
			// because randomEnemies overwrites enemiesDelays with a fresh value.
			if (enemiesDelays <= 0) { // create enemies
				randomEnemies();
			}
		}
	}
	
}
