/*
 * A shop panel for three consumables. The three large buttons call selectItem, which fills in the
 * name, description, price and amount and shows that item's mini icon on the buy button; clicking
 * the icon calls buyItem. Purchases read and write the shared SuperPlatformer.data store, then
 * updateItem refreshes the money and count labels. Stock limits are 8 potions, 50 bullets and 3
 * dragon balls, matching the "/8", "/50" and "/3" label suffixes.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class HeroItem extends Group{

	public static final int ON_UPDATE = 1;
	
	/**
	 * 0 means nothing is selected yet; buyItem does nothing until selectItem sets 1, 2 or 3.
	 */
	private int itemId = 0;
	private int price;
	private int amount;
	/**
	 * Indexed by item id, so slot 0 is a placeholder: id 1 (potion) costs 150 for 1, id 2 (bullet)
	 * costs 120 for 10, and id 3 (buff) costs 250 for 1.
	 */
	private int[] priceArray = {0,150,120,250};
	private int[] amountArray = {0,1,10,1};
	
	private Image bg;
	private Image iBullet,iPotion,iBuff;
	private Label PotionCount,BulletCount,DBCount;
	private Image descbg;
	private Image buyBtn;
	private Image iconPotion,iconBullet,iconBuff;
	private Label ItemName,ItemDesc,ItemAmount;
	private Image pricebg;
	private Label ItemPrice;
	private Image moneybg;
	private Label Money;
	
	public HeroItem() {
		setSize(530, 450);
		
		bg = new Image(SuperPlatformer.atlas.findRegion("hero_right_bg"));
		// bg is centred horizontally and placed 45 px below the panel's top edge; the item buttons
		// and description area are laid out relative to it.
		bg.setPosition(getWidth()/2 - bg.getWidth()/2, getHeight() -bg.getHeight() -45);
		addActor(bg);
				
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = SuperPlatformer.fontbasic;
		style.fontColor = new Color(0xffffffff);
		
		// ---------------------------- All Btn ------------------------
		
		iBullet = new Image(SuperPlatformer.atlas.findRegion("hero_item_iBullet"));
		// The bullet button sits in the middle, with the potion button 8 px to its left and the
		// buff button 8 px to its right, all vertically centred on bg.
		iBullet.setPosition(getX(Align.center)-iBullet.getWidth()/2,bg.getY(Align.center) - iBullet.getHeight()/2);
		iBullet.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				selectItem(2); // Bullet
			}
		});
		addActor(iBullet);
		
		iPotion = new Image(SuperPlatformer.atlas.findRegion("hero_item_iPotion"));
		iPotion.setPosition(iBullet.getX() - iPotion.getWidth()-8,bg.getY(Align.center) - iPotion.getHeight()/2);
		iPotion.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				selectItem(1); // Potion
			}
		});
		addActor(iPotion);
		
		iBuff = new Image(SuperPlatformer.atlas.findRegion("hero_item_iBuff"));
		iBuff.setPosition(iBullet.getRight() + 8,bg.getY(Align.center) - iBuff.getHeight()/2);
		iBuff.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				selectItem(3); // Buff
			}
		});
		addActor(iBuff);
		
		// ----------------------------- Count Label ---------------------------
		
		PotionCount = new Label(SuperPlatformer.data.getPotion() + "/8",style);
		// The count labels are built from the stored values once here; afterwards only updateItem
		// changes them.
		PotionCount.setPosition(iPotion.getX(Align.center)-PotionCount.getWidth()/2,iPotion.getY()+8);
		addActor(PotionCount);
		
		BulletCount = new Label(SuperPlatformer.data.getBullet() + "/50",style);
		BulletCount.setPosition(iBullet.getX(Align.center)-BulletCount.getWidth()/2,iBullet.getY()+8);
		addActor(BulletCount);
		
		DBCount = new Label(SuperPlatformer.data.getDragonBall() + "/3",style);
		DBCount.setPosition(iBuff.getX(Align.center)-DBCount.getWidth()/2,iBuff.getY()+8);
		addActor(DBCount);
		
		// --------------------------- Description -------------------------------
		
		descbg = new Image(SuperPlatformer.atlas.findRegion("hero_item_descbg"));
		descbg.setPosition(bg.getX(),bg.getY()-descbg.getHeight()-20);
		addActor(descbg);
		
		// ---------------------------------- Buy Btn ---------- --------------------
		
		buyBtn = new Image(SuperPlatformer.atlas.findRegion("btn_dBuy"));
		buyBtn.setPosition(descbg.getX()+10,descbg.getY(Align.center)-buyBtn.getHeight()/2);
		addActor(buyBtn);
		
		// -------------------------- Icon Item ---------------------------------
		
		iconPotion = new Image(SuperPlatformer.atlas.findRegion("hero_item_iPotion_mini"));
		// The three mini icons overlap on the buy button and start hidden; selectItem shows only
		// the selected one, so a click reaches buyItem with the matching id.
		iconPotion.setPosition(buyBtn.getX(Align.center)-iconPotion.getWidth()/2+0,buyBtn.getY(Align.center)-iconPotion.getHeight()/2+10);
		iconPotion.setVisible(false);
		iconPotion.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				buyItem(1);
			}
		});
		addActor(iconPotion);
		
		iconBullet = new Image(SuperPlatformer.atlas.findRegion("hero_item_iBullet_mini"));
		iconBullet.setPosition(buyBtn.getX(Align.center)-iconBullet.getWidth()/2+2.5f,buyBtn.getY(Align.center)-iconBullet.getHeight()/2+10);
		iconBullet.setVisible(false);
		iconBullet.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				buyItem(2);
			}
		});
		addActor(iconBullet);
		
		iconBuff = new Image(SuperPlatformer.atlas.findRegion("hero_item_iBuff_mini"));
		iconBuff.setPosition(buyBtn.getX(Align.center)-iconBuff.getWidth()/2+0,buyBtn.getY(Align.center)-iconBuff.getHeight()/2+15);
		iconBuff.setVisible(false);
		iconBuff.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				buyItem(3);
			}
		});
		addActor(iconBuff);
		
		// ---------------------------------- Description Label  ---------------------------
		
		ItemName = new Label("Please Select Item",style);
		// ItemDesc is later placed below ItemName using ItemName's height as measured at this
		// point with the placeholder text.
		ItemName.setFontScale(1.25f);
		ItemName.setX(buyBtn.getRight()+15);ItemName.setY(buyBtn.getTop()-ItemName.getHeight()+2.5f);
		addActor(ItemName);
		
		ItemDesc = new Label("",style);
		ItemDesc.setFontScale(0.9f);
		ItemDesc.setX(buyBtn.getRight()+15);ItemDesc.setY(ItemName.getY()-ItemDesc.getHeight()-15);
		addActor(ItemDesc);
		
		ItemAmount = new Label("",style);
		ItemAmount.setFontScale(1.2f);
		ItemAmount.setX(buyBtn.getRight()+10);ItemAmount.setY(buyBtn.getY()+15);
		addActor(ItemAmount);
		
		// ----------------------------------- Price ----------------------------
		
		pricebg = new Image(SuperPlatformer.atlas.findRegion("hero_view_money"));
		pricebg.setScale(0.75f);
		pricebg.setPosition(descbg.getRight()-pricebg.getWidth() + 35,descbg.getY()+8);
		addActor(pricebg);
		
		ItemPrice = new Label("?",style);
		ItemPrice.setX(pricebg.getX(Align.center)-30);ItemPrice.setY(pricebg.getY(Align.center)-ItemPrice.getHeight()/2-7.5f);
		addActor(ItemPrice);
		
		// ------------------------------- Money -------------------------------
		
		moneybg = new Image(SuperPlatformer.atlas.findRegion("hero_view_money"));
		moneybg.setPosition(8,25);
		addActor(moneybg);
		
		Money = new Label(SuperPlatformer.data.getMoney()+"",style);
		Money.setFontScale(1);
		Money.setX(moneybg.getX(Align.center)-20);Money.setY(moneybg.getY(Align.center)-Money.getHeight()/2);
		addActor(Money);
		
	}
	
	// ------------------------------- Item ---------------------------------
	
	private void selectItem(int id) {
		itemId = id;
		// id comes only from the three button listeners, so it is 1, 2 or 3 and both array lookups
		// stay in range.
		price = priceArray[id];
		amount = amountArray[id];
		
		// Hiding all icons before showing one keeps a previous selection's icon from staying
		// visible and clickable.
		iconPotion.setVisible(false);
		iconBullet.setVisible(false);
		iconBuff.setVisible(false);
		
		if (id == 1) { // Potion
			ItemName.setText("SenZu Bean");
			ItemDesc.setText("Restores about 25 HP.");
			
			ItemPrice.setText(""+price);
			ItemAmount.setText("x"+amount);
			
			iconPotion.setVisible(true);
		}
		else if (id == 2) { // Bullet
			ItemName.setText("Power Ball");
			ItemDesc.setText("Ranged attack technique");
			
			ItemPrice.setText(""+price);
			ItemAmount.setText("x"+amount);
			
			iconBullet.setVisible(true);
			
		}
		else if (id == 3) { // Buff
			ItemName.setText("DragonBall");
			ItemDesc.setText("Start game at last wave");
			
			ItemPrice.setText(""+price);
			ItemAmount.setText("x"+amount);
			
			iconBuff.setVisible(true);
		}
	}
	
	private void buyItem(int id) {
		// price and amount come from the last selectItem call, not from id; hidden icons take no
		// clicks, so only the selected item's icon can trigger this.
		if (itemId > 0) {
			if (SuperPlatformer.data.getMoney() >= price) {
				if (id == 1) { // Potion
					// The check is on the count before buying; with amount 1, a stock of 7 becomes
					// 8, and at 8 no money is taken.
					if (SuperPlatformer.data.getPotion() < 8) {
						SuperPlatformer.data.setMoney(SuperPlatformer.data.getMoney() - price);
						SuperPlatformer.data.setPotion(SuperPlatformer.data.getPotion() + amount);
						SuperPlatformer.media.playSound("coin");
					}
				}
				else if (id == 2) {
					// Bullets come in tens, so the cap is applied after adding: 45 bullets plus 10
					// gives 55, which is clamped to 50, while the full 120 is still charged.
					if (SuperPlatformer.data.getBullet() < 50) {
						SuperPlatformer.data.setMoney(SuperPlatformer.data.getMoney() - price);
						SuperPlatformer.data.setBullet(SuperPlatformer.data.getBullet() + amount);
						SuperPlatformer.media.playSound("coin");
						if (SuperPlatformer.data.getBullet() > 50)
							SuperPlatformer.data.setBullet(50);
					}
				}
				else if (id == 3) { // Buff
					// As with potions, one is added per purchase, up to 3.
					if (SuperPlatformer.data.getDragonBall() < 3) {
						SuperPlatformer.data.setMoney(SuperPlatformer.data.getMoney() - price);
						SuperPlatformer.data.setDragonBall(SuperPlatformer.data.getDragonBall() + amount);
						SuperPlatformer.media.playSound("coin");
					}
				}
				// Runs whenever the money check passes, even when a stock limit blocked the
				// purchase, so the labels always match the stored values.
				updateItem();
			}
		}
	}
	
	private void updateItem() { // Update Stat
		// Rereads every value from SuperPlatformer.data rather than tracking changes locally.
		Money.setText(""+SuperPlatformer.data.getMoney());
		
		PotionCount.setText(SuperPlatformer.data.getPotion()+ "/8");
		BulletCount.setText(SuperPlatformer.data.getBullet()+ "/50");
		DBCount.setText(SuperPlatformer.data.getDragonBall()+ "/3");
	}
}
