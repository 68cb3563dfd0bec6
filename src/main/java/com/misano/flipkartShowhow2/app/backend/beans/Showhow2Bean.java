/*
 * Holds one video entry parsed from a flat JSON object, plus product, page-video and ten tag-cloud
 * slots that only setters or direct field writes fill. The JSON constructor stores the decoded
 * image path as the smart-start image and the raw one as the product image. It keeps the JSON "id"
 * in filmId rather than id, and sets sync true only when all reads succeed. Many fields are public
 * while also having getters and setters, so both routes touch the same state.
 */
package com.misano.flipkartShowhow2.app.backend.beans;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Showhow2Bean
{


	private String heading;
	private String content;
	/**
	 * Never set by either constructor; only setStepId changes it from 0.
	 */
	private int stepId;
	/**
	 * Receives the JSON "id"; the separate id field is left untouched by parsing.
	 */
	private int filmId;
	private boolean sync;
	private String smartstartImage;
	private String smartStartVideo;
	private String title;
	private String description;
	/**
	 * Set only through setId, so it stays 0 for a bean built from JSON unless a caller assigns it.
	 */
	private int id;
	/**
	 * Not read from JSON; null until set directly or through its setter.
	 */
	public String propductPageVideo;
	/**
	 * The ten tag-cloud names are separate slots with no list or count behind them; none comes
	 * from JSON, so each stays null until assigned.
	 */
	public String tagcloudfirstName;
	public String tagcloudsecondName;
	public String tagcloudthirdName;		
	public String tagcloudfourthName;
	public String tagcloudfifthName;
	public String tagcloudsixthName;
	public String tagcloudsevnthName;
	public String tagcloudeightName;
	public String tagcloudninthName;
	public String tagcloudtenthName;
	public String shareVideoPath;
	public String productTitle;
	/**
	 * Holds the image path exactly as it appears in the JSON, without URL decoding.
	 */
	public String productImage;

	public String getShareVideoPath() {
		return shareVideoPath;
	}

	public void setShareVideoPath(String shareVideoPath) {
		this.shareVideoPath = shareVideoPath;
	}

	
	public String getHeading() {
		return heading;
		
	}

	public void setHeading(String heading) {
		this.heading = heading;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStepId() {
		return stepId;
	}

	public void setStepId(int stepId) {
		this.stepId = stepId;
	}

	public int getFilmId() {
		return filmId;
	}

	public void setFilmId(int filmId) {
		this.filmId = filmId;
	}

	public String getSmartStartVideo() {
		return smartStartVideo;
	}

	public void setSmartStartVideo(String smartStartVideo) {
		this.smartStartVideo = smartStartVideo;
	}

	
	public String getTitle() {
		return title;
	}

	

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSmartstartImage() {
		return smartstartImage;
	}

	public void setSmartstartImage(String smartstartImage) {
		this.smartstartImage = smartstartImage;
	}



	public Showhow2Bean(JSONObject showhow2Bean) throws JSONException
	{
		// Keys are read in this order; a missing key or a non-integer "id" ends the reads and
		// leaves later fields unset.
		try
		{
			title = showhow2Bean.getString("title");
			description = showhow2Bean.getString("description");
			// Decoding turns "a%20b.png" into "a b.png"; a malformed escape throws here, so
			// productImage and every later field stay unset.
			smartstartImage = URLDecoder.decode(showhow2Bean.getString("imagepath"), "UTF-8");
			smartStartVideo = showhow2Bean.getString("videopath");
			// The same key read again without decoding, so for "a%20b.png" this keeps "a%20b.png"
			// while smartstartImage holds "a b.png".
			productImage = showhow2Bean.getString("imagepath");
			filmId = showhow2Bean.getInt("id");
			shareVideoPath = showhow2Bean.getString("siteurl");
			// Stores the value the field already holds, so the product image is unchanged by this
			// call.
			setProductImage(productImage);
			// Last step, so true means every field above was filled.
			setSync(true);
		}
		catch(Exception e)
		{
			// Every exception is printed and swallowed; the caller gets a bean with sync still
			// false and no error.
			e.printStackTrace();
		}
	}
	
	public int getId() 
	{
		return id;
	}

	public void setId(int id) 
	{
		this.id = id;
	}

	
	public String getPropductPageVideo() {
		return propductPageVideo;
	}

	public void setPropductPageVideo(String propductPageVideo) {
		this.propductPageVideo = propductPageVideo;
	}

	public String getTagcloudfirstName() {
		return tagcloudfirstName;
	}

	public void setTagcloudfirstName(String tagcloudfirstName) {
		this.tagcloudfirstName = tagcloudfirstName;
	}

	public String getTagcloudsecondName() {
		return tagcloudsecondName;
	}

	public void setTagcloudsecondName(String tagcloudsecondName) {
		this.tagcloudsecondName = tagcloudsecondName;
	}

	public String getTagcloudthirdName() {
		return tagcloudthirdName;
	}

	public void setTagcloudthirdName(String tagcloudthirdName) {
		this.tagcloudthirdName = tagcloudthirdName;
	}

	public String getTagcloudfourthName() {
		return tagcloudfourthName;
	}

	public void setTagcloudfourthName(String tagcloudfourthName) {
		this.tagcloudfourthName = tagcloudfourthName;
	}

	public String getTagcloudfifthName() {
		return tagcloudfifthName;
	}

	public void setTagcloudfifthName(String tagcloudfifthName) {
		this.tagcloudfifthName = tagcloudfifthName;
	}

	public String getTagcloudsixthName() {
		return tagcloudsixthName;
	}

	public void setTagcloudsixthName(String tagcloudsixthName) {
		this.tagcloudsixthName = tagcloudsixthName;
	}

	public String getTagcloudsevnthName() {
		return tagcloudsevnthName;
	}

	public void setTagcloudsevnthName(String tagcloudsevnthName) {
		this.tagcloudsevnthName = tagcloudsevnthName;
	}

	public String getTagcloudeightName() {
		return tagcloudeightName;
	}

	public void setTagcloudeightName(String tagcloudeightName) {
		this.tagcloudeightName = tagcloudeightName;
	}

	public String getTagcloudninthName() {
		return tagcloudninthName;
	}

	public void setTagcloudninthName(String tagcloudninthName) {
		this.tagcloudninthName = tagcloudninthName;
	}

	public String getTagcloudtenthName() {
		return tagcloudtenthName;
	}

	public void setTagcloudtenthName(String tagcloudtenthName) {
		this.tagcloudtenthName = tagcloudtenthName;
	}

	public String getProductTitle() 
	{
		return productTitle;
	}

	public void setProductTitle(String productTitle) 
	{
		this.productTitle = productTitle;
	}

	public String getProductImage() 
	{
		return productImage;
	}

	public void setProductImage(String productImage) 
	{
		this.productImage = productImage;
	}

	public Showhow2Bean() 
	{
		// A bean made this way starts unsynced, and all its fields stay null or 0 until setters
		// run.
		setSync(false);
	}

	public boolean isSync() {
		return sync;
	}

	public void setSync(boolean sync) {
		this.sync = sync;
	}

}
