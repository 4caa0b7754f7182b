package com.dorvinex.frequentflyertracker;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class LoyaltyProgram{

    private String lName;
    private String lNumber;
    private String lDescription;
    /**
     * Logo, website, phone and Twitter are set only by setDetails and stay null when the name
     * matches no case.
     */
    private Drawable lLogo;
    private String lWebsite;
    private String lPhone;
    private String lTwitter;
    /**
     * Kept as an Integer because DetailActivity calls toString on it.
     */
    private Integer lPoints;
    private String lStatus;
    /**
     * Kept only so setDetails can look up logo drawables from the app's resources.
     */
    private Context lContext;

    /**
     * The name must be non-null, because a switch on a null String throws NullPointerException.
     */
    public LoyaltyProgram(String name, String number, String description, Context context){
        lName = name;
        lNumber = number;
        lDescription = description;
        lContext = context;

        // Defaults for a new program, until setPoints or setStatus replace them.
        lPoints = 0;
        lStatus = "None";

        //Set empty fields to autofill content
        setDetails();
    }

    /**
     * Stores the value as given, with no range check, so a negative count is kept.
     */
    public void setPoints(Integer points){
        lPoints = points;
    }

    /**
     * Stores any string, including empty, replacing the "None" default.
     */
    public void setStatus(String status){
        lStatus = status;
    }

    public Integer getPoints(){
        return lPoints;
    }

    public String getStatus(){
        return lStatus;
    }

    /**
     * Matches lName exactly and case-sensitively; a name with different capitalization or a
     * trailing space matches no case, leaving the four detail fields null. Each matched case sets
     * all four fields except the one noted below.
     */
    private void setDetails(){

        //Set the other details based on the name
        switch(lName) {
            case "American Airlines":  {
                lLogo = lContext.getResources().getDrawable(R.drawable.aa);
                lWebsite = "www.aa.com";
                // Phone numbers are stored in dial-ready form and passed straight into a "tel:"
                // URI.
                lPhone = "1-800-433-7300";
                // Handles keep their leading "@", which DetailActivity removes for the profile
                // link but shows on the label.
                lTwitter = "@AmericanAir";

                break;
            }

            case "Air China": {
                lLogo = lContext.getResources().getDrawable(R.drawable.airchina);
                lWebsite = "www.airchina.com";
                lPhone = "1-800-882-8122";
                lTwitter = "@AirChinaNA";
                break;
            }

            case "ANA": {
                lLogo = lContext.getResources().getDrawable(R.drawable.ana);
                lWebsite = "www.ana.co.jp/asw/wws/us/e/";
                lPhone = "1-800-235-9262";
                lTwitter = "@flyana_official";
                break;
            }

            case "Air India": {
                lLogo = lContext.getResources().getDrawable(R.drawable.airindia);
                lWebsite  = "www.airindia.in/";
                lPhone = "1-800-223-7776";
                lTwitter = "@airindiain";
                break;
            }

            case "Delta": {
                lLogo = lContext.getResources().getDrawable(R.drawable.delta);
                lWebsite  = "www.delta.com";
                lPhone = "1-800-221-1212";
                lTwitter = "@DeltaAirlines";
                break;
            }

            case "United": {
                lLogo = lContext.getResources().getDrawable(R.drawable.unitedair);
                lWebsite  = "www.united.com";
                lPhone = "1-800-864-8331";
                lTwitter = "@UnitedAirlines";
                break;
            }

            case "Southwest": {
                lLogo = lContext.getResources().getDrawable(R.drawable.southwest);
                lWebsite  = "www.southwest.com";
                lPhone = "1-800-435-9792";
                lTwitter = "@SouthwestAIr";
                break;
            }

            case "Aeromexico": {
                lLogo = lContext.getResources().getDrawable(R.drawable.aeromexico);
                lWebsite  = "www.aeromexico.com";
                lPhone = "1-800-021-4000";
                lTwitter = "@AeromexicoUSA";
                break;
            }

            case "Air Canada": {
                lLogo = lContext.getResources().getDrawable(R.drawable.aircanada);
                lWebsite  = "www.aircanada.com";
                lPhone = "1-888-247-2262";
                lTwitter = "@AIrCanada";
                break;
            }

            case "Alaska Airlines":  {
                lLogo = lContext.getResources().getDrawable(R.drawable.alaskaairlines);
                lWebsite  = "www.alaskaair.com";
                lPhone = "1-800-252-7522";
                lTwitter = "@AlaskaAir";
                break;
            }

            case "British Airways": {
                lLogo = lContext.getResources().getDrawable(R.drawable.britishairways);
                lWebsite  = "www.britishairways.com";
                lPhone = "1-800-247-9297";
                lTwitter = "@British_Airways";
                break;
            }

            case "Cathay Pacific": {
                lLogo = lContext.getResources().getDrawable(R.drawable.cathay);
                lWebsite  = "www.cathaypacific.com";
                lPhone = "1-800-233-2742";
                lTwitter = "@cathaypacific";
                break;
            }

            case "Emirates": {
                lLogo = lContext.getResources().getDrawable(R.drawable.emirates);
                lWebsite  = "www.emirates.com";
                lPhone = "1-800-777-3999";
                lTwitter = "@Emirates";
                break;
            }

            case "Frontier Airlines": {
                lLogo = lContext.getResources().getDrawable(R.drawable.frontier);
                lWebsite  = "www.flyfrontier.com";
                lPhone = "1-800-432-1359";
                lTwitter = "@FlyFrontier";
                break;
            }

            case "JetBlue": {
                lLogo = lContext.getResources().getDrawable(R.drawable.jetblue);
                lWebsite  = "www.jetblue.com";
                lPhone = "1-800-538-2583";
                lTwitter = "@JetBlue";
                break;
            }

            case "KLM": {
                lLogo = lContext.getResources().getDrawable(R.drawable.klm);
                lWebsite  = "www.klm.com";
                lPhone = "1-866-434-0320";
                lTwitter = "@KLM";
                break;
            }

            case "Japan Airlines":  {
                lLogo = lContext.getResources().getDrawable(R.drawable.jal);
                lWebsite  = "www.jal.com";
                lPhone = "1-800-525-3663";
                lTwitter = "@JALairlines";
                break;
            }

            case "Korean Air": {
                lLogo = lContext.getResources().getDrawable(R.drawable.korean);
                lWebsite  = "www.koreanair.com";
                lPhone = "1-800-438-5000";
                lTwitter = "@KoreanAir_KE";
                break;
            }

            // No Twitter handle is set in this case, so lTwitter stays null and DetailActivity
            // falls back to an empty handle.
            case "Lufthansa": {
                lLogo = lContext.getResources().getDrawable(R.drawable.lufthanasa);
                lWebsite  = "www.lufthansa.com";
                lPhone = "1-800-645-3880";
                break;
            }

            case "Qantas": {
                lLogo = lContext.getResources().getDrawable(R.drawable.qantas);
                lWebsite  = "www.qantas.com";
                lPhone = "1-800-227-4500";
                lTwitter = "@Qantas";
                break;
            }

            case "Singapore Airlines":  {
                lLogo = lContext.getResources().getDrawable(R.drawable.sq);
                lWebsite  = "www.singaporeair.com";
                lPhone = "1-800-742-3333";
                lTwitter = "@SingaporeAIr";
                break;
            }

            case "Virgin America": {
                lLogo = lContext.getResources().getDrawable(R.drawable.virgam);
                lWebsite  = "www.virginamerica.com";
                lPhone = "1-877-359-8474";
                lTwitter = "@VirginAmerica";
                break;
            }

            case "Virgin Atlantic": {
                lLogo = lContext.getResources().getDrawable(R.drawable.viratl);
                lWebsite  = "www.virgin-atlantic.com";
                lPhone = "1-800-862-8621";
                lTwitter = "@VirginAtlantic";
                break;
            }

            case "Virgin Australia": {
                lLogo = lContext.getResources().getDrawable(R.drawable.vaust);
                lWebsite  = "www.virginaustralia.com";
                lPhone = "1-855-253-8021";
                lTwitter = "@VirginAustralia";
                break;
            }
        }
    }

    public String getlName(){
        return lName;
    }

    public String getlNumber(){
        return lNumber;
    }

    public String getlDescription(){
        return lDescription;
    }

    /**
     * Returns null when the name matched no case in setDetails.
     */
    public Drawable getlLogo(){
        return lLogo;
    }

    public String getlWebsite(){
        return lWebsite;
    }

    public String getlPhone(){
        return lPhone;
    }

    /**
     * May return null; DetailActivity checks for null and empty before stripping the "@".
     */
    public String getlTwitter(){
        return lTwitter;
    }

    /**
     * Changes only the name; setDetails is not run again, so logo, website, phone and Twitter keep
     * the values chosen for the constructor's name.
     */
    public void setlName(String name){
        lName = name;
    }

    /**
     * Replaces the membership number; it does not touch points or status.
     */
    public void setlNumber(String number){
        lNumber = number;
    }

    public void setlDescription(String desc){
        lDescription = desc;
    }

}
