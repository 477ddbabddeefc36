/*
 * Saves the game's state into one record store as a record of length-prefixed byte chunks, and
 * reads it back chunk by chunk in the same order. save() fills the chunks Vector through the save
 * helpers, then packs each chunk as its length followed by its bytes. load() points the shared
 * reader fields at that record, and the load helpers read a length, then that many bytes, and
 * decode them. A second small record store holds four per-rank unit counts, which are filled while
 * units are saved. Any exception is swallowed, and a partial load keeps whatever was read before
 * the failure.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public class GameSaver {
	/**
	 * Number of block lists read from the state chunk; load() uses it to decide how many block
	 * chunk groups follow.
	 */
	int blockListCount;
	
	/**
	 * Reads the state chunk written by saveState(), field by field in the same order, and appends
	 * the saved string lists to the game's existing vectors.
	 */
	void loadState()
	{
		try {
			// The length and bytes are read from the vReader field, which load() set to the whole
			// record, because the local vReader below is not declared yet.
			int len = vReader.readInt();
			byte[] abCodes = new byte[len];
			
			game.addProgress(3,false);
			vReader.read(abCodes);
			game.addProgress(1,false);
			
			ByteArrayInputStream bInput = new ByteArrayInputStream(abCodes);
			// From here on this local reader shadows the field and reads only inside the state
			// chunk's bytes.
			DataInputStream vReader = new DataInputStream(bInput);
			game.addProgress(3,false);

			// Four counters are always read, so the saved counters array must hold exactly four
			// values for every later field to line up.
			game.counters=new int[4];
			
			for (int i=0;i<game.counters.length;i++) {
			game.counters[i]=vReader.readInt();
			}
			
			game.actionCounter=vReader.readInt();
			game.heroChosen=vReader.readBoolean();
			game.difficulty=vReader.readInt();
			game.battleMultiplier=vReader.readInt();
			game.frameCounter=vReader.readInt();
			// Gold is stored as an 8-byte long, unlike the 4-byte ints around it.
			game.gold=vReader.readLong();
			game.completedCount=vReader.readInt();		
			game.busy3=vReader.readBoolean();
		
			// The number of key flags read comes from the current keyHeld array, which must match
			// the length saveState() wrote.
			for (int i=0;i<game.keyHeld.length;i++) {
				game.keyHeld[i]=vReader.readBoolean();
			}

			game.paused2=vReader.readBoolean();
			
			game.mapId=vReader.readInt();
			// Saved from game.bags.length, so it has to be read before the block lists are loaded.
			blockListCount=vReader.readInt();
			
			game.addProgress(3,false);
			
			game.cityId=vReader.readInt();
			// These are the grid-snapped centre values that saveState() wrote, not the raw ones.
			game.centerX=vReader.readInt();
			game.centerY=vReader.readInt();

			game.addProgress(3,false);
			
			game.hero.direction=vReader.readInt();
			
			// As with keyHeld, the existing array length sets how many ints are read.
			for (int i=0;i<game.collectionStatus.length;i++) {
			game.collectionStatus[i]=vReader.readInt();
			}

			game.addProgress(3,false);
			
			// Each string list is a count followed by that many UTF strings. Entries are appended
			// to the vector without clearing it first.
			int c=vReader.readInt();
			for (int i=0;i<c;i++) {			
				String s=null;
				s=vReader.readUTF();
				game.doneIds2.addElement(s);
			}
			
			c=vReader.readInt();
			for (int i=0;i<c;i++) {			
				String s=null;
				s=vReader.readUTF();
				game.doneIds.addElement(s);
			}
			
			int num=vReader.readInt();
			for (int i=0;i<num;i++) {			
				String s=null;
				s=vReader.readUTF();
				game.lootOverrides.addElement(s);
			}
			
			num=vReader.readInt();
			for (int i=0;i<num;i++) {			
				String s=null;
				s=vReader.readUTF();
				game.portraitOverrides.addElement(s);
			}
			

			
			num=vReader.readInt();
			for (int i=0;i<num;i++) {			
				String s=null;
				s=vReader.readUTF();
				game.spriteOverrides.addElement(s);
			}
			
			num=vReader.readInt();
			for (int i=0;i<num;i++) {			
				String s=null;
				s=vReader.readUTF();
				game.reserveUnits.addElement(s);
			}

			game.addProgress(3,false);
			
			num=vReader.readInt();
			for (int i=0;i<num;i++) {			
				String s=null;
				s=vReader.readUTF();
				game.awaitingDialogs.addElement(s);
			}

			
			game.addProgress(3,false);
			
			bInput.close();
			vReader.close();
			bInput=null;
			vReader=null;
			abCodes=null;
		} catch (Exception e) {}
	}


	
	/**
	 * Rebuilds one unit from a chunk written by saveLevel(), reading every field in the same
	 * order. On any read failure it returns null.
	 */
	BattleUnit decodeLevel(byte[] abCodes) {
		BattleUnit eDef=null;
		try {	
			ByteArrayInputStream bInput = new ByteArrayInputStream(abCodes);
			DataInputStream vReader = new DataInputStream(bInput);
			// A fresh unit is built first and each saved field then overwrites its value.
			eDef=new BattleUnit(game,5);
			eDef.round=vReader.readInt();
			eDef.suppressed=vReader.readBoolean();
			eDef.unitIndex=vReader.readInt();
			eDef.hp=vReader.readInt();
			eDef.baseMaxHp=vReader.readInt();
			eDef.maxHp=vReader.readInt();
			eDef.atk=vReader.readInt();
			eDef.baseAtk=vReader.readInt();
			eDef.luck=vReader.readInt();
			eDef.baseLuck=vReader.readInt();
			eDef.speed=vReader.readInt();
			eDef.baseSpeed=vReader.readInt();
			eDef.agility=vReader.readInt();
			eDef.baseAgility=vReader.readInt();
			eDef.def=vReader.readInt();
			eDef.baseDef=vReader.readInt();
			eDef.mp=vReader.readInt();
			eDef.maxMp=vReader.readInt();
			eDef.baseMaxMp=vReader.readInt();
			eDef.sleepTicks=vReader.readInt();
			eDef.cost=vReader.readInt();
			eDef.alive=vReader.readBoolean();
			eDef.moveTick=vReader.readInt();
			eDef.statusCount=vReader.readInt();
			eDef.cooldown=vReader.readInt();
			
			// Status slots are always six rows of three ints, matching the fixed loops in
			// saveLevel().
			int r[][]=new int[6][];
			r[0]=new int[3];
			r[1]=new int[3];
			r[2]=new int[3];
			r[3]=new int[3];	
			r[4]=new int[3];
			r[5]=new int[3];
			for (int i=0;i<r.length;i++) {
				for (int k=0;k<r[i].length;k++) {
					r[i][k]=vReader.readInt();
				}
			}
			eDef.statusSlots=r;
			
			// Exactly two flag booleans are read here.
			boolean f[]=new boolean[2];

			for (int i=0;i<f.length;i++) {
				f[i]=vReader.readBoolean();
			}

			eDef.flags=f;
			
			// A marker of -1 means no equipment. Any other value is followed by id, durability,
			// component count and component ids.
			int marker=vReader.readInt();
			Item e1=null;
			if (marker!=-1) {
				int itemId=vReader.readInt();
				int elevel=vReader.readInt();
				int enx=vReader.readInt();	
				// The second constructor argument receives the saved durability. No value field is
				// stored for equipment or carried items, unlike block items.
				e1=new Item(game,itemId,elevel);
				for (int i=0;i<enx;i++) {
					int nsx=vReader.readInt();
					Item is=game.createItemDef(nsx);
					e1.components.addElement(is);
				}
				eDef.equipment = e1;
			}
			
			// The unit's own items array sets how many slot markers are read. A slot whose marker
			// is -1 keeps whatever the new unit already holds.
			for (int i=0;i<eDef.items.length;i++) {
					marker=vReader.readInt();
					if (marker!=-1) {
						int itemId=vReader.readInt();
						int elevel=vReader.readInt();
						int enx=vReader.readInt();
						e1=new Item(game,itemId,elevel);
						for (int k=0;k<enx;k++) {
							int nsx=vReader.readInt();
							Item is=game.createItemDef(nsx);
							e1.components.addElement(is);
						}
						eDef.items[i]=e1;
					}
			}
			
			bInput.close();
			vReader.close();
			return eDef;
		} catch (Exception e) {
		}
		return null;
	}
	

	
	/**
	 * The read order must mirror save(): state, active tasks, finished tasks, blockListCount block lists,
	 * allUnits, then activeDefs. A missing store is created empty, and then getRecord fails into
	 * the catch, which closes the store and reports nothing.
	 */
	void load()
	{
		RecordStore store=null;
		try {
			store = RecordStore.openRecordStore(GameCanvas.gameName+"Game", true);
			int x=store.getNumRecords();
			game.addProgress(3,false);
			
			// The whole save lives in record 1, as one run of length-prefixed chunks.
			byte[] abCodes = store.getRecord(1);
			// These fields are the shared reader that loadState, loadFlags, loadBlocks and
			// loadLevels all advance in turn.
			bInput = new ByteArrayInputStream(abCodes);
			vReader = new DataInputStream(bInput);
			game.addProgress(3,false);
			loadState();
			game.addProgress(3,false);
			// true fills activeTasks and false fills finishedTasks, matching the two saveFlags
			// calls.
			loadFlags(true);
			game.addProgress(3,false);
			loadFlags(false);

			// blockListCount comes from the state chunk. bags must have at least that many slots.
			for (int i=0;i<blockListCount;i++) {
				game.addProgress(3,false);
				game.bags[i]=loadBlocks();
			}

			game.addProgress(3,false);
			// The unit lists come last, first allUnits and then activeDefs, as save() wrote them.
			game.allUnits=loadLevels();
			game.activeDefs=loadLevels();
			
			game.addProgress(3,true);
			

			abCodes=null;
			store.closeRecordStore();
			store=null;
		} catch (Exception e) {
			// A failed read still closes the store, or a later save could not delete it.
			try {
				if (store!=null) {
					store.closeRecordStore();
				}
			} catch (Exception e2) {
			}
		}
	}

	
	
	/**
	 * The chunk layout is id, durability, value, component count, then one component id per count.
	 * Components are rebuilt from their ids through createItemDef.
	 */
	Item decodeBlock(byte[] abCodes) {	
		Item is=null;
		try {
			ByteArrayInputStream bInput = new ByteArrayInputStream(abCodes);
			DataInputStream vReader = new DataInputStream(bInput);
			int itemId=vReader.readInt();
			int durability=vReader.readInt();
			int value=vReader.readInt();
			int enx=vReader.readInt();
			// Components are replaced with a new Vector below, so the list holds only the saved
			// component ids.
			is=new Item(game,itemId,durability);
			is.components=new Vector();
			for (int i=0;i<enx;i++) {
					int nsx=vReader.readInt();
					Item eb=game.createItemDef(nsx);
					is.components.addElement(eb);
			}
			// Durability and value are set after the components are rebuilt, so they carry the
			// saved numbers.
			is.durability=durability;
			is.value=value;
			bInput.close();
			vReader.close();
			bInput=null;
			vReader=null;
		} catch (Exception e) {
			// A chunk that fails to decode yields null, and the caller still adds it to its list.
			is=null;
		}
		return is;
	}
	


	/**
	 * Shared input stream over the whole save record, advanced by every load helper in order.
	 */
	ByteArrayInputStream bInput;
	DataInputStream vReader;
	/**
	 * Chunks collected during save(), in the order load() reads them back, and cleared after they
	 * are packed.
	 */
	Vector chunks;
	
	// The first chunk holds the entry count; each entry follows as its own length-prefixed chunk.
	Vector loadBlocks() {
		// Reads one block list. The first chunk holds only the entry count, and each item then has
		// its own chunk. For example, a list of three items takes four chunks. If a read fails,
		// the items read so far are returned.
		Vector v=new Vector();
		try {
			int l=vReader.readInt();
			byte[] abCodes = new byte[l];
			vReader.read(abCodes);	

			Item is=null;
			ByteArrayInputStream bIn = new ByteArrayInputStream(abCodes);
			DataInputStream dIn = new DataInputStream(bIn);

			int num=dIn.readInt();
			bIn.close();
			bIn=null;		
			dIn.close();
			dIn=null;
			abCodes=null;
			for (int i=0;i<num;i++) {
				game.addProgress(1, false);
				abCodes = null;
				l=vReader.readInt();
				abCodes = new byte[l];
				vReader.read(abCodes);
				// A null result is still added, so a failed item keeps its position in the list.
				is=decodeBlock(abCodes);
				v.addElement(is);			
				is=null;
			}
		} catch(Exception e) {
		};	
		return v;
	}
	
	
	/**
	 * Reads one task list, either active or finished, in the same count-chunk-then-entry-chunks
	 * layout as the block lists, and appends each Phase to the matching vector.
	 */
	void loadFlags(boolean active) {
		try {
			int l=vReader.readInt();		
			byte[] abCodes = new byte[l];
			
			vReader.read(abCodes);
			Phase is=null;
			ByteArrayInputStream bIn = new ByteArrayInputStream(abCodes);
			DataInputStream dIn = new DataInputStream(bIn);
			
			int num=dIn.readInt();
			bIn.close();
			bIn=null;
			dIn.close();
			dIn=null;
			abCodes=null;
			
			for (int i=0;i<num;i++) {
				game.addProgress(1, false);
				abCodes = null;
				l=vReader.readInt();
				abCodes = new byte[l];
				vReader.read(abCodes);
				is=decodeFlag(abCodes);
				if (active) {
					game.activeTasks.addElement(is);			
				} else {
					game.finishedTasks.addElement(is);	
				}
				is=null;
			}
		} catch(Exception e) {};	

	}
	

	/**
	 * A task chunk is an id followed by two booleans, active then done.
	 */
	Phase decodeFlag(byte[] abCodes){	
		Phase is=null;
		try {
			ByteArrayInputStream bInput = new ByteArrayInputStream(abCodes);
			DataInputStream vReader = new DataInputStream(bInput);
			
			int itemId=vReader.readInt();
			boolean b1=vReader.readBoolean();
			boolean b2=vReader.readBoolean();
			
			is=new Phase(game,itemId);
			is.active=b1;
			is.done=b2;
			
			bInput.close();
			vReader.close();
			
			bInput=null;
			vReader=null;
		} catch (Exception e) {
			is=null;
		}
		return is;
	}



	/**
	 * Game whose fields are read and written. Every save and load helper depends on it.
	 */
	GameScreen game;
	/**
	 * Holds the four rank counts that saveScore and loadScore store.
	 */
	GameCanvas scores;
	public GameSaver(GameScreen game2,GameCanvas s) {
		game=game2;
		scores=s;
	}
	
	
	/**
	 * Writes one item chunk as id, durability, value, component count, then component ids, which
	 * is the layout decodeBlock() reads.
	 */
	void saveBlock(Item is)
	{
		try {
	    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        DataOutputStream dos = new DataOutputStream(baos);
		    dos.writeInt(is.itemId);
		    dos.writeInt(is.durability);
		    dos.writeInt(is.value);
			int l=is.components.size();
		    dos.writeInt(l);
			for (int k=0;k<l;k++) {
			    dos.writeInt(((Item)is.components.elementAt(k)).itemId);
			}
			dos.flush();
			byte[] abCodes = baos.toByteArray();
			baos.close();
			baos=null;
			dos.close();
			dos=null;
			chunks.addElement(abCodes);
			abCodes=null;
		} catch (Exception e) {}
	}
	
	/**
	 * Writes a unit list as a count chunk and then one chunk per unit. A null list is written as a
	 * count of 0, so load returns an empty Vector.
	 */
	void saveLevels(Vector v)
	{
		try {
	    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        DataOutputStream dos = new DataOutputStream(baos);
	        if (v==null) {
				dos.writeInt(0);
				byte[] abCodes = baos.toByteArray();
				chunks.addElement(abCodes);
				abCodes=null;
				baos.close();
				baos=null;
				dos.close();
				dos=null;
				return;
			}
			int l=v.size();
			dos.writeInt(l);
			byte[] abCodes = baos.toByteArray();
			chunks.addElement(abCodes);
			baos.close();
			baos=null;
			dos.close();
			dos=null;
			for (int i=0;i<l;i++) {
				if (showProgress) {
					game.addProgress(1, false);
				}
				saveLevel((BattleUnit)v.elementAt(i));			
			}
		} catch (Exception e) {}	
	}
	

	// Tallies the saved units per rank for the score record.
	void countLevel(BattleUnit eh)
	{
		// Ranks outside 0 to 3 are not counted.
		switch (BattleUnit.loadRank(eh.unitIndex,game)) {
			case 0: scores.tier0Count++;break;		
			case 1: scores.tier1Count++;break;		
			case 2: scores.tier2Count++;break;		
			case 3: scores.tier3Count++;break;		
		}
	}
	
	/**
	 * Writes one unit chunk in the exact field order decodeLevel() reads. Equipment and each item
	 * slot are preceded by a marker, 1 when present and -1 when empty.
	 */
	void saveLevel(BattleUnit eh)
	{
		try {
	    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        DataOutputStream dos = new DataOutputStream(baos);
		    dos.writeInt(eh.round);
		    // Counting happens while saving, so the rank tallies reflect every unit in allUnits
		    // and activeDefs, once for each list it appears in.
		    countLevel(eh);
		    dos.writeBoolean(eh.suppressed);
		    dos.writeInt(eh.unitIndex);
		    dos.writeInt(eh.hp);
		    dos.writeInt(eh.baseMaxHp);
		    dos.writeInt(eh.maxHp);
		    dos.writeInt(eh.atk);
		    dos.writeInt(eh.baseAtk);
		    dos.writeInt(eh.luck);	
		    dos.writeInt(eh.baseLuck);
		    dos.writeInt(eh.speed);
		    dos.writeInt(eh.baseSpeed);
		    dos.writeInt(eh.agility);
		    dos.writeInt(eh.baseAgility);
		    dos.writeInt(eh.def);	
		    dos.writeInt(eh.baseDef);
		    dos.writeInt(eh.mp);
		    dos.writeInt(eh.maxMp);
		    dos.writeInt(eh.baseMaxMp);	
		    dos.writeInt(eh.sleepTicks);	
		    dos.writeInt(eh.cost);
		    dos.writeBoolean(eh.alive);	
		    dos.writeInt(eh.moveTick);		
		    dos.writeInt(eh.statusCount);
		    dos.writeInt(eh.cooldown);	
		    // The loops are fixed at six by three, so statusSlots must have at least that shape.
		    for (int i=0;i<6;i++) {
		    	for (int k=0;k<3;k++) {
		    		dos.writeInt(eh.statusSlots[i][k]);
		    	}
		    }
		    for (int i=0;i<eh.flags.length;i++) {	    	
			    dos.writeBoolean(eh.flags[i]);
		    }
		    
		    if (eh.equipment!=null) {
		    	dos.writeInt(1);
		    	Item e1=eh.equipment;
		    	dos.writeInt(e1.itemId);
		    	dos.writeInt(e1.durability);
		    	int enx=e1.components.size();
		    	dos.writeInt(enx);
		    	for (int r=0;r<enx;r++) {
					int nsx=((Item)e1.components.elementAt(r)).itemId;
					dos.writeInt(nsx);
		    	}
		    }
		    else {
		    	dos.writeInt(-1);
		    }
		    for (int i=0;i<eh.items.length;i++) {
			    if (eh.items[i]!=null) {
			    	dos.writeInt(1);
			    	Item e1=eh.items[i];
			    	dos.writeInt(e1.itemId);
			    	dos.writeInt(e1.durability);
			    	int enx=e1.components.size();
			    	dos.writeInt(enx);
			    	for (int r=0;r<enx;r++) {
						int nsx=((Item)e1.components.elementAt(r)).itemId;
						dos.writeInt(nsx);
			    	}
			    }
			    else {
			    	dos.writeInt(-1);
			    }
		    }
		    
			dos.flush();
			byte[] abCodes = baos.toByteArray();
			baos.close();
			baos=null;
			dos.close();
			dos=null;
			chunks.addElement(abCodes);
			abCodes=null;
		} catch (Exception e) {}
	}
	
	/**
	 * Writes one block list as a count chunk and then one item chunk per entry. A null list is
	 * written as a count of 0.
	 */
	void saveBlocks(Vector v)
	{
		try {
	    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        DataOutputStream dos = new DataOutputStream(baos);
	        if (v==null) {
				dos.writeInt(0);
				byte[] abCodes = baos.toByteArray();
				chunks.addElement(abCodes);
				abCodes=null;
				baos.close();
				baos=null;
				dos.close();
				dos=null;
				return;
			}
			int l=v.size();
			dos.writeInt(l);
			byte[] abCodes = baos.toByteArray();
			chunks.addElement(abCodes);
			baos.close();
			baos=null;
			dos.close();
			dos=null;
			for (int i=0;i<l;i++) {
				if (showProgress) {
					game.addProgress(1, false);
				}
				saveBlock((Item)v.elementAt(i));			
			}
		} catch (Exception e) {}	
	}
	
	boolean showProgress;
	
	/**
	 * When showProgress is true, progress is reported during the save. The field keeps that choice for the helper
	 * methods.
	 */
	void save(boolean showProgress)
	{
		// Nothing is saved while enemyList has entries or enemyUnit is set.
		if (game!=null&&(game.enemyList!=null&&game.enemyList.size()>0||game.enemyUnit!=null)) {
			return;
		}
		try {
			// The rank counts start from zero because saveLevel() adds to them during this save.
			scores.tier0Count=0;
			scores.tier1Count=0;
			scores.tier2Count=0;
			scores.tier3Count=0;
			this.showProgress=showProgress;
			// The store is deleted and rebuilt, so the single record added below always gets id 1.
			// That is the id load() reads back. A first save finds no store to delete.
			try {
				RecordStore.deleteRecordStore(GameCanvas.gameName+"Game");
			} catch (RecordStoreNotFoundException e) {
			}
			RecordStore store=null;
			store = RecordStore.openRecordStore(GameCanvas.gameName+"Game", true);
			// chunks collects one byte array per chunk, in the exact order load() reads them. The
			// order is state, active tasks, finished tasks, each block list, allUnits, then
			// activeDefs. Every list is a count chunk followed by one chunk per entry.
			chunks=new Vector();
			if (showProgress) {
				game.addProgress(3,false);
			}
			saveState();
			saveFlags(true);
			saveFlags(false);

			for (int i=0;i<game.bags.length;i++) {
				if (showProgress) {
					game.addProgress(3,false);
				}
				saveBlocks(game.bags[i]);
			}
			
			if (showProgress) {
				game.addProgress(5,false);
			}
			saveLevels(game.allUnits);	
			if (showProgress) {
				game.addProgress(5,false);
			}
			saveLevels(game.activeDefs);	
			if (showProgress) {
				game.addProgress(5,false);
			}			
			// Each chunk becomes a 4-byte length and then its bytes, so a 200-byte state chunk
			// takes 204 bytes in the record.
			int sz=chunks.size();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        DataOutputStream dos = new DataOutputStream(baos);
	        if (showProgress) {
				game.addProgress(5,false);
			}
			// each collected chunk is stored as its length followed by its bytes
			for (int q=0;q<sz;q++) {
				byte[] abCodes = (byte[])chunks.elementAt(q);
				dos.writeInt(abCodes.length);
				dos.write(abCodes);
				abCodes=null;
			}	
			if (showProgress) {
				game.addProgress(5,false);
			}
			// The chunk bytes are already copied into baos, so the Vector can be emptied before
			// the record is written.
			chunks.removeAllElements();
			byte[] abCodes = baos.toByteArray();
			if (showProgress) {
				game.addProgress(5,true);
			}
			store.addRecord(abCodes, 0, abCodes.length);

			dos.close();
			baos.close();
			dos=null;
			baos=null;
			abCodes=null;
			store.closeRecordStore();
			store=null;
			// The score record is written only after the game record has been stored and closed.
			saveScore();
		} 
		catch (Exception e) {
		}
	}
	
	
	/**
	 * Writes the active or finished task list as a count chunk and then one chunk per Phase. A
	 * null list is written as a count of 0.
	 */
	void saveFlags(boolean active) {
		try {
			
			Vector v=null;
			if (active) {
				v=game.activeTasks;
			} else {
				v=game.finishedTasks;		
				
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        DataOutputStream dos = new DataOutputStream(baos);
	        
	        if (v==null) {
				dos.writeInt(0);
				byte[] abCodes = baos.toByteArray();
				chunks.addElement(abCodes);
				abCodes=null;
				baos.close();
				baos=null;
				dos.close();
				dos=null;
				return;
			}
			
			int l=v.size();
			dos.writeInt(l);
			byte[] abCodes = baos.toByteArray();
			chunks.addElement(abCodes);
			baos.close();
			baos=null;
			dos.close();
			dos=null;
			for (int i=0;i<l;i++) {
				if (showProgress) {
					game.addProgress(1, false);
				}
				saveFlag((Phase)v.elementAt(i));
				
			}
		} catch (Exception e) {}
	}
	


	/**
	 * A task chunk holds id, active and done, the order decodeFlag() reads.
	 */
	void saveFlag(Phase is)
	{
		try {
	    	ByteArrayOutputStream baos = new ByteArrayOutputStream();			
	        DataOutputStream dos = new DataOutputStream(baos);
	        
		    dos.writeInt(is.id);
		    dos.writeBoolean(is.active);
		    dos.writeBoolean(is.done);
			dos.flush();
			byte[] abCodes = baos.toByteArray();
			baos.close();
			baos=null;
			dos.close();
			dos=null;
			chunks.addElement(abCodes);
			abCodes=null;
		} catch (Exception e) {}
	}

	/**
	 * Builds the single state chunk. Every field order here is mirrored line for line by
	 * loadState().
	 */
	void saveState()
	{
		try {
	    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        DataOutputStream dos = new DataOutputStream(baos);
			if (showProgress) {
				game.addProgress(1,false);
			}
			// All counters are written, but loadState() reads back exactly four.
			for (int i=0;i<game.counters.length;i++) {
			    dos.writeInt(game.counters[i]);
			}
			dos.writeInt(game.actionCounter);
			dos.writeBoolean(game.heroChosen);
			dos.writeInt(game.difficulty);
			dos.writeInt(game.battleMultiplier);
		    dos.writeInt(game.frameCounter);
		    dos.writeLong(game.gold);	
			dos.writeInt(game.completedCount);
			dos.writeBoolean(game.busy3);

		
			for (int i=0;i<game.keyHeld.length;i++) {
                dos.writeBoolean(game.keyHeld[i]);
			}
			dos.writeBoolean(game.paused2);
            dos.writeInt(game.mapId);
            // The block list count is saved here so load() knows how many block chunk groups
            // follow. It is read back into blockListCount.
            dos.writeInt(game.bags.length);
            if (showProgress) {
				game.addProgress(1,false);
			}
		    dos.writeInt(game.cityId);
		  	// The centre is snapped to the grid before it is stored, so a reload starts on a grid
		  	// position.
		  	dos.writeInt(game.snapToGridX(game.centerX));
		    dos.writeInt(game.snapToGridY(game.centerY));
			if (showProgress) {
				game.addProgress(1,false);
			}
		    dos.writeInt(game.hero.direction);
			for (int i=0;i<game.collectionStatus.length;i++) {
			    dos.writeInt(game.collectionStatus[i]);
			}	
			if (showProgress) {
				game.addProgress(1,false);
			}
			// Each string list is written as its size and then one UTF string per entry.
			int c=game.doneIds2.size();
			dos.writeInt(c);
			for (int i=0;i<c;i++) {
				String s=null;
                s=(String)game.doneIds2.elementAt(i);	
				dos.writeUTF(s);
				s=null;
			}

			c=game.doneIds.size();
			dos.writeInt(c);
			for (int i=0;i<c;i++) {
				String s=null;
                s=(String)game.doneIds.elementAt(i);	
				dos.writeUTF(s);
				s=null;
			}
			
			int num = game.lootOverrides.size();
		    dos.writeInt(num);
		    for (int i=0;i<num;i++) {
		    	String s=null;
		        s=(String)game.lootOverrides.elementAt(i);
				dos.writeUTF(s);
				s=null;
		    }
		    
			num = game.portraitOverrides.size();
		    dos.writeInt(num);
		    for (int i=0;i<num;i++) {
		    	String s=null;
		        s=(String)game.portraitOverrides.elementAt(i);
				dos.writeUTF(s);
				s=null;
		    }
		    
			num = game.spriteOverrides.size();
		    dos.writeInt(num);
		    for (int i=0;i<num;i++) {
		    	String s=null;
		        s=(String)game.spriteOverrides.elementAt(i);
				dos.writeUTF(s);
				s=null;
		    }
		    
			num = game.reserveUnits.size();
		    dos.writeInt(num);
		    for (int i=0;i<num;i++) {
		    	String s=null;
		        s=(String)game.reserveUnits.elementAt(i);
				dos.writeUTF(s);
				s=null;
		    }
		    


		    if (showProgress) {
				game.addProgress(1,false);
			}
		    
			num = game.awaitingDialogs.size();
		    dos.writeInt(num);
		    for (int i=0;i<num;i++) {
		    	String s=null;
		        s=(String)game.awaitingDialogs.elementAt(i);
				dos.writeUTF(s);
				s=null;
		    }
		    
			if (showProgress) {
				game.addProgress(1,false);
			}	    

			byte[] abCodes = baos.toByteArray();
			baos.close();
		    dos.close();
		    baos=null;
		    dos=null;
		    chunks.addElement(abCodes);
		    abCodes=null;
		} catch (Exception e) {}
	}
	
	/**
	 * Reads the four rank counts from record 1 of the score store. If the store has no records,
	 * the counts are left as they are.
	 */
	void loadScore()
	{
		try {
			RecordStore store = RecordStore.openRecordStore("score"+GameCanvas.gameName, true);	
			if (store.getNumRecords()>0) {
				byte[] abCodes = store.getRecord(1);				
				ByteArrayInputStream bInput = new ByteArrayInputStream(abCodes);
				DataInputStream vReader = new DataInputStream(bInput);
				// Each count was stored as one byte, so read() returns it as a value from 0 to
				// 255.
				scores.tier0Count = vReader.read();
				scores.tier1Count = vReader.read();
				scores.tier2Count = vReader.read();
				scores.tier3Count = vReader.read();
				bInput.close();
				vReader.close();
				bInput=null;
				vReader=null;
			}
			store.closeRecordStore();
			store=null;
		} catch (Exception e) {}
	}
	


	/**
	 * Replaces the score store with one record of four single-byte counts, one per rank.
	 */
	void saveScore()
	{
		try {
			RecordStore.deleteRecordStore("score"+GameCanvas.gameName);
			RecordStore store=null;
			store = RecordStore.openRecordStore("score"+GameCanvas.gameName, true);	 
	    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        DataOutputStream dos = new DataOutputStream(baos);
	        // write(int) keeps only the low eight bits of each count.
	        dos.write(scores.tier0Count);
	        dos.write(scores.tier1Count);
	        dos.write(scores.tier2Count);
	        dos.write(scores.tier3Count);
			byte[] abCodes = baos.toByteArray();
			store.addRecord(abCodes, 0, abCodes.length);
		    dos.close();
		    baos.close();
		    dos=null;
		    baos=null;
		    abCodes=null;
			store.closeRecordStore();
			store=null;
		} catch (Exception e) {}
	}
	
	/**
	 * Reads one unit list, a count chunk and then one chunk per unit decoded by decodeLevel(). A
	 * failed unit is added as null, and a read failure returns the units read so far.
	 */
	Vector loadLevels() {
		Vector v=new Vector();
		try {
			int l=vReader.readInt();
			byte[] abCodes = new byte[l];
			vReader.read(abCodes);	
			
			BattleUnit is=null;
			ByteArrayInputStream bIn = new ByteArrayInputStream(abCodes);
			DataInputStream dIn = new DataInputStream(bIn);

			int num=dIn.readInt();
			bIn.close();
			bIn=null;		
			dIn.close();
			dIn=null;
			abCodes=null;
			for (int i=0;i<num;i++) {
				game.addProgress(1, false);
				abCodes = null;
				l=vReader.readInt();
				abCodes = new byte[l];
				vReader.read(abCodes);
				is=decodeLevel(abCodes);
				v.addElement(is);			
				is=null;
			}
		} catch(Exception e) {
		};	
		return v;
	}
}
