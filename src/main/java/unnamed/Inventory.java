/*
 * Holds two lists of ItemSlot objects plus descriptive fields (price, weight, title, kind,
 * description and two flags). The ordinary list accepts duplicates and is addressed by position,
 * while putUnique keeps at most one slot per id in the unique list. Index lookups on either list
 * return null instead of throwing when the index is past the end. clear empties both lists and
 * clearUnique only the second.
 */
package unnamed;

import java.util.Vector;

public final class Inventory{

	/**
	 * Both vectors start with room for 5 elements and grow on demand, and getCapacity reports that
	 * room, not the item count.
	 */
	private Vector items = new Vector(5);
	private Vector uniqueItems = new Vector(5);
	
	private int slotCount;
	private int price;
	private int weight;
	private String title;
	private byte kind;
	private String description;
	private boolean flagged;
	private boolean equipped;
	
	public Inventory(){
		flagged = false;
		kind = 0;
	}//---------------------------------------------------------------------------
	
	public final void addItem(ItemSlot slot){
		items.addElement(slot);
	}//---------------------------------------------------------------------------
	
	/**
	 * An index at or past the end is ignored, so removing from an empty or short list does
	 * nothing.
	 */
	public final void removeItemAt(int index){
		if(!items.isEmpty()){
			if(index < items.size()){
				items.removeElementAt(index);
			}
		}
	}//---------------------------------------------------------------------------
	
	/**
	 * Returns the backing Vector's capacity. A new inventory reports 5 even with no items, and the
	 * value rises once a sixth item makes the Vector grow.
	 */
	public final int getCapacity(){
		return items.capacity();
	}//---------------------------------------------------------------------------

	public final int itemCount(){
		return items.size();
	}//---------------------------------------------------------------------------
	
	/**
	 * Returns null when the list is empty or the index is at or beyond itemCount().
	 */
	public final ItemSlot getItem(int index){
		if(items.isEmpty()){
			return null;
		}else{
			if(index >= items.size()){
				return null;
			}else{
				return (ItemSlot)items.elementAt(index);
			}
		}
	}//---------------------------------------------------------------------------
	
	// replaces the entry with the same id, or appends
	public final void putUnique(ItemSlot slot){
		// Scans by id, and the first matching slot is overwritten in place, keeping its position.
		// With no match, or on an empty list, the slot is appended. For example, ids 4 and 7
		// followed by a put with id 7 leave 4 and the new 7 in the same order.
		if(!uniqueItems.isEmpty()){
			for(int i = 0; i < uniqueItems.size(); i++){
				if(getUnique(i).getId() == slot.getId()){
					uniqueItems.setElementAt(slot,i);
					return;
				}
			}
		}else{
			uniqueItems.addElement(slot);
			return;
		}
		
		uniqueItems.addElement(slot);
	}//---------------------------------------------------------------------------
	
	public final int uniqueCount(){
		return uniqueItems.size();
	}//---------------------------------------------------------------------------

	/**
	 * Follows the same null rule as getItem, on the unique list.
	 */
	public final ItemSlot getUnique(int index){
		if(uniqueItems.isEmpty()){
			return null;
		}else{
			if(index >= uniqueItems.size()){
				return null;
			}else{
				return (ItemSlot)uniqueItems.elementAt(index);
			}
		}
	}//---------------------------------------------------------------------------

	public final int getSlotCount() {
		return slotCount;
	}//---------------------------------------------------------------------------

	public final int getPrice() {
		return price;
	}//---------------------------------------------------------------------------
	
	public final int getWeight() {
		return weight;
	}//---------------------------------------------------------------------------

	public final String getTitle() {
		return title;
	}//---------------------------------------------------------------------------

	public final byte getKind() {
		return kind;
	}//---------------------------------------------------------------------------

	public final String getDescription() {
		return description;
	}//---------------------------------------------------------------------------
	
	public final boolean isFlagged() {
		return flagged;
	}//---------------------------------------------------------------------------

	public final void setSlotCount(int i) {
		slotCount = i;
	}//---------------------------------------------------------------------------

	public final void setPrice(int i) {
		price = i;
	}//---------------------------------------------------------------------------

	public final void setWeight(int w) {
		weight = w;
	}//---------------------------------------------------------------------------

	public final void setTitle(String string) {
		title = string;
	}//---------------------------------------------------------------------------

	public final void setKind(byte kind) {
		this.kind = kind;
	}//---------------------------------------------------------------------------

	public final void setDescription(String string) {
		description = string;
	}//---------------------------------------------------------------------------
	
	public final void setFlagged(boolean flag) {
		flagged = flag;
	}//---------------------------------------------------------------------------

	/**
	 * equipped is set on its own, independent of flagged and kind, and no other method in this
	 * class changes it.
	 */
	public final void setEquipped(boolean equipped){
		this.equipped = equipped;
	}//---------------------------------------------------------------------------
	
	public final boolean isEquipped(){
		return equipped;
	}//---------------------------------------------------------------------------
	
	public final void clearUnique(){
		uniqueItems.removeAllElements();
	}//---------------------------------------------------------------------------
	
	/**
	 * Empties both lists but keeps price, weight, title, kind, description and both flags.
	 */
	public final void clear(){
		uniqueItems.removeAllElements();
		items.removeAllElements();
	}//---------------------------------------------------------------------------
	
}
