/*
 * Turns the six values read from a scanner cradle into a numeric wall barcode and reports it to a
 * terminal manager. The constructor validates and stores the cradle fields, then fills the
 * placeholder letters of a TransientData template with zero-padded field values, checks the
 * digits, optionally adds an AIM prefix and stores the result back into TransientData. A second
 * definition, RestockBarcodeDefinitions, uses its X placeholders to decide whether the barcode
 * also counts as an end-of-trip barcode. SendBarcodeToTerminalManager and executeAutoEOTProcess
 * read the barcode produced during construction, so they only carry a value after valid cradle
 * data.
 */
package com.sytevel.myiscan.util;

import android.content.Intent;

import com.sytevel.common.ApplicationSettings;
import com.sytevel.common.MyApplication;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.selfscan.barcodeformatparser.BarcodeFormat;
import com.sytevel.selfscan.helpers.logger.MDCLogger;

import java.util.Arrays;

public class WallBarcode {
    /**
     * Both flags are reset to false at the start of every GenerateWallBarCode run; they steer
     * isValidRawBarCode and the check digit step.
     */
    private boolean isEAN13WallBarCodeDefinition;
    private boolean isWallBarCodeDefinitionWithChecksum;

    /**
     * Names that may appear inside the round brackets of a definition; parseAndReplaceParameter
     * compares against them exactly, including case.
     */
    private final String wallTypeName = "WallType";
    private final String wallNumberName = "WallNumber";
    private final String positionName = "Position";
    private final String posNumberName = "PosNumber";
    private final String eotTypeName = "EOTType";

    private int wallType = 0;
    private int wallNumber = 0;
    private int position = 0;
    private int posNumber = 0;
    private int eotType = 0;

    /**
     * isValidCradleData gates generation, and isValidWallBarCode decides whether
     * SendBarcodeToTerminalManager sends the barcode or an empty string.
     */
    private boolean isValidCradleData = false;
    private boolean isValidWallBarCode = false;
    private String wallBarCode = "";

    /**
     * Read once per instance by the field initializer, which runs before the constructor body, so
     * a later TransientData change needs a new WallBarcode. The text before | is the template of
     * literal digits and placeholder letters, and the text after | maps each letter to a field
     * name.
     */
    private String defaultWallbarcodeDefinition = TransientData.get("DefaultWallbarcodeDefintion", "999001TNNPPPPP|T(WallType),N(WallNumber),P(Position)");

    private final String EAN_AIM_PREFIX  = "]E0";

    private WallBarcode(){
    }

    //Main constructor that sets all cradledata needed to generate the wallbarcode
    public WallBarcode(int[] cradleData) throws BarcodeFormat.InvalidBarcodeFormat {
        // Any other array length leaves every field at its default and the barcode empty, without
        // an exception.
        if(cradleData.length == 6){ //If there are exactly 6 values in the cradledata array then continue
            //Read cradle data array
            wallNumber = cradleData[0];
            wallType = cradleData[1];
            // Indices 2 and 3 form a big-endian 16-bit position, e.g. 1 and 4 give 1*256+4 = 260.
            position = cradleData[2] * 256 + cradleData[3]; //First byte * 256 plus second byte
            posNumber = cradleData[4];
            eotType = cradleData[5];

            if(wallType != 1 && wallType != 2)
                throw new BarcodeFormat.InvalidBarcodeFormat("wallType must be 1 or 2 (index 1 in the cradleData array)");

            if(wallNumber < 0 || position < 0)
                throw new BarcodeFormat.InvalidBarcodeFormat("wallNumber must be higher than zero (index 0 in the cradleData array)");

            if(position < 0)
                throw new BarcodeFormat.InvalidBarcodeFormat("position must be higher than zero (index 2 and 3 combined multiplied by 256 in the cradleData array)");

            // The flag must be set before generation, because GenerateWallBarCode returns an empty
            // string while it is false.
            isValidCradleData = true;
            wallBarCode = GenerateWallBarCode(); //Generate the wallbarcode
            MDCLogger.d("CradleData", "Generated cradle data string: " + wallBarCode + " from raw data: " + Arrays.toString(cradleData));
        }
    }

    public String GenerateWallBarCode() {
        isEAN13WallBarCodeDefinition = false;
        isWallBarCodeDefinitionWithChecksum = false;

        if(!isValidCradleData)
            return "";

        // Both substrings need a | in the definition; without one, indexOf returns -1 and
        // substring(0, -1) throws.
        String parametersWithoutSeparator = defaultWallbarcodeDefinition.substring(0, defaultWallbarcodeDefinition.indexOf("|")); //Get parameters without the separator (The data before the character | )
        String definitionsWithoutSeparator = defaultWallbarcodeDefinition.substring(defaultWallbarcodeDefinition.indexOf("|") + 1); //Get the definitions without the seperator (The data after the character | )

        //The loop handles all commas in the barcode definition. So 999001NNNNTP|N(WallNumber),T(WallType),P(Position) will be handled as: N(WallNumber),T(WallType) and P(Position)
        while(!definitionsWithoutSeparator.isEmpty()){
            // With the default definition, wallType 1, wallNumber 3 and position 260, the passes
            // turn 999001TNNPPPPP into 9990011NNPPPPP, then 999001103PPPPP, then 99900110300260.
            int commaIndex = definitionsWithoutSeparator.indexOf(",");
            if(commaIndex == -1){
                // The last definition has no trailing comma, so it is taken whole and the loop
                // ends by clearing the remainder.
                parametersWithoutSeparator = parseAndReplaceParameter(definitionsWithoutSeparator, parametersWithoutSeparator);
                definitionsWithoutSeparator = "";
            }
            else{
                String parameter = definitionsWithoutSeparator.substring(0, commaIndex);
                definitionsWithoutSeparator = definitionsWithoutSeparator.substring(commaIndex + 1);
                parametersWithoutSeparator = parseAndReplaceParameter(parameter, parametersWithoutSeparator);
            }
        }

        // Returning here leaves isValidWallBarCode false, so SendBarcodeToTerminalManager later
        // sends an empty barcode.
        if(!isValidRawBarCode(parametersWithoutSeparator)) { //Only use wall data barcode if it contains only numbers
            MDCLogger.i("Selfscanner", "Invalid wallbarcode format detected");
            return "";
        }

        if(isWallBarCodeDefinitionWithChecksum)
            parametersWithoutSeparator += calculateCheckDigit(parametersWithoutSeparator);

        // Only a barcode that passes the restock X check is stored as eot-barcode; with AIM
        // enabled it gets the ]E0 prefix unless it already starts with it, compared in upper case.
        if(checkForPosNumber(parametersWithoutSeparator)) {
            //If AIM-id for EAN13 needs to be added
            if(ApplicationSettings.BARCODE_HANDLER.isAIMEnabled() && !parametersWithoutSeparator.toUpperCase().startsWith(EAN_AIM_PREFIX))
                parametersWithoutSeparator = EAN_AIM_PREFIX + parametersWithoutSeparator;
            MDCLogger.i("Wallbarcderesult", "Wallbarode: " + parametersWithoutSeparator);
            TransientData.put("eot-barcode", parametersWithoutSeparator);
        }
        isValidWallBarCode = true;
        // DefaultGeneratedBarcode is written on every successful generation, and it carries the
        // AIM prefix only when the end-of-trip branch added it.
        TransientData.put("DefaultGeneratedBarcode", parametersWithoutSeparator);
        return parametersWithoutSeparator;
    }


    private String parseAndReplaceParameter(String parameterDefinition, String rawData){
        // In a definition such as P(Position), the first character is the template letter and the
        // text inside the brackets selects the field.
        String rawDataCharacter = parameterDefinition.substring(0, 1); //Get the parameterDefinition character from the rest of the string, e.g. only T for T(WallType)
        String definitionPart = parameterDefinition.substring(parameterDefinition.indexOf("(")+1, parameterDefinition.indexOf(")")); //Get the part wihtin the round brakets (ex. WallNumber)

        int length = 1;
        // The run is counted from the letter's first occurrence, so a placeholder's letters must
        // be contiguous; PPPPP gives length 5.
        for(int i = rawData.indexOf(rawDataCharacter) + 1; i < rawData.length() && rawData.substring(i, i+1).equals(rawDataCharacter); i++){
            length++;
        }

        int startIndex = rawData.indexOf(rawDataCharacter);
        int stopIndex = startIndex + length;

        String lengthString = "%0" + String.valueOf(length) + "d"; //This will create a string like "%02d" if length is 2

        String parameterToInsert = "";

        // A value with more digits than its run, such as position 123456 in five P slots, is
        // inserted in full and lengthens the barcode, because %0Nd only pads.
        if(definitionPart.equals(wallTypeName))
            parameterToInsert = String.format(lengthString, wallType);
        else if(definitionPart.equals(wallNumberName))
            parameterToInsert = String.format(lengthString, wallNumber);
        else if(definitionPart.equals(positionName))
            parameterToInsert = String.format(lengthString, position);
        else if(definitionPart.equals(posNumberName))
            parameterToInsert = String.format(lengthString, posNumber);
        else if(definitionPart.equals(eotTypeName))
            parameterToInsert = String.format(lengthString, eotType);
        else
            return ""; //Return empty string as parameter could not be found or handled

        return rawData.substring(0, startIndex) + parameterToInsert + rawData.substring(stopIndex);
    }

    //Validates the raw barcode data
    private boolean isValidRawBarCode(String rawBarCode){
        // When the EAN-13 flag is set, anything other than 13 characters is rejected before the
        // digit scan.
        if(isEAN13WallBarCodeDefinition && rawBarCode.length() != 13)
            return false;

        // The scan stops one character short of the end, so this loop never tests the final
        // character.
        for(int i = 0; i < rawBarCode.length()-1; i++){
            char rawBarCodeCharacter = rawBarCode.charAt(i);

            if(rawBarCodeCharacter < '0' || rawBarCodeCharacter > '9')
                return false; //Only numbers are allowed

            if(isWallBarCodeDefinitionWithChecksum && i+1 == rawBarCode.length()-1){ //Checksum definition: expect the filler "c" for the checkdigit
                if(rawBarCode.charAt(i) == 'c')
                    return true;
                return false;
            }
        }
        return true;
    }

    //Calulate checkdigit
    private String calculateCheckDigit(String rawBarCode) {
        // Weights alternate 1 and 3 starting with 1 at index 0, over every character except the
        // last, which is the slot the check digit fills; for 4006381 the sum over 400638 is
        // 4+0+0+18+3+24 = 49, giving 10-9 = 1.
        int evenPosSum = 0;
        int oddBool = 1;
        for(int i = 0; i < rawBarCode.length()-1; i++) {
            oddBool ^= 1; //Invert odd bool
            int digit = Character.getNumericValue(rawBarCode.charAt(i));
            evenPosSum += oddBool != 0 ? 3 * digit : digit;
        }
        return Integer.toString(10 - evenPosSum % 10);
    }

    private boolean checkForPosNumber(String generatedBarcode) {
        // The restock definition is read on every call; its default is the same template as the
        // wall definition, which has no X, so the method then returns false.
        String barcodeDefinition = TransientData.get("RestockBarcodeDefinitions", "999001TNNPPPPP|T(WallType),N(WallNumber),P(Position)");
        String resultString = barcodeDefinition.substring(0, barcodeDefinition.indexOf("|"));

        if (resultString.contains("X")) {
            int startIndex = resultString.indexOf("X");
            int endIndex = resultString.lastIndexOf("X") + 1;
            // The X run's positions in the template are applied to the generated barcode, so
            // template 999001XX with barcode 99900105 gives 5; a non-digit in that span throws
            // NumberFormatException to the caller.
            int temporaryInt = Integer.parseInt(generatedBarcode.substring(startIndex, endIndex));
            if (barcodeDefinition.contains("X(PosNumber)=")) {
                String temporaryString = barcodeDefinition.substring(barcodeDefinition.indexOf("X(PosNumber)="));
                temporaryString = temporaryString.substring(temporaryString.indexOf("=") + 1);
                // Everything after = is parsed as from-to, so the range must be the last part of
                // the definition; X(PosNumber)=1-20 accepts 1 through 20 inclusive, and without a
                // range any X value passes.
                return checkPosRange(temporaryString, temporaryInt);
            }
            return true;
        }
        return false;
    }

    private boolean checkPosRange(String range, int temporaryInt) {
        String[] split = range.split("-");
        int from = Integer.parseInt(split[0]);
        int to = Integer.parseInt(split[1]);
        return temporaryInt >= from && temporaryInt <= to;
    }


    public void SendBarcodeToTerminalManager(boolean isSendStatusRequest) {
        // The value sent is whatever barcodeWithoutAIM returns for the stored barcode, and it is
        // computed even when the barcode is invalid and goes unused.
        String wallbarcodeWithoutAIM = ApplicationSettings.BARCODE_HANDLER.barcodeWithoutAIM(wallBarCode);

        Intent intent = new Intent(); //Create an intent
        intent.setAction("com.sytevel.terminalmanager.sendwallbarcode"); //Set action to send wallbarcode

        // An invalid barcode is still broadcast, with an empty extra, so the receiver gets an
        // update either way.
        if(isValidWallBarCode) {
            MDCLogger.i("SendSelfscannerStatus", "Sending wallbarcode *** " + wallbarcodeWithoutAIM + " *** to terminalmanager for scannerwall update");
            intent.putExtra("com.sytevel.terminalmanager.wallbarcode", wallbarcodeWithoutAIM); //Put wallBarCode in intent
        } else {
            MDCLogger.i("SendSelfscannerStatus", "Sending wallbarcode *** INVALID *** to terminalmanager for scannerwall update");
            intent.putExtra("com.sytevel.terminalmanager.wallbarcode", ""); //Put wallBarCode in intent
        }

        MyApplication.getAppContext().sendBroadcast(intent); //Send broadcast with intent

        // The status request is a separate broadcast with no extras, sent after the barcode
        // broadcast.
        if(isSendStatusRequest) { //If a status needs to be send

            Intent statusIntent = new Intent(); //Create an intent
            statusIntent.setAction("com.sytevel.terminalmanager.sendstatus"); //Set action to send status
            MDCLogger.i("SendSelfscannerStatus", "Sending request for terminal manager statusupdate to terminal manager.");
            MyApplication.getAppContext().sendBroadcast(statusIntent); //Send broadcast with intent

        }

    }
    public boolean executeAutoEOTProcess(){
        // Both conditions must hold: the barcode must pass the restock X check, and the transient
        // setting must read true in any letter case; a missing setting defaults to empty and
        // counts as false.
        return checkForPosNumber(ApplicationSettings.BARCODE_HANDLER.barcodeWithoutAIM(wallBarCode)) && TransientData.get("SCANWHENONPOWERDURINGSHOPPINGTRIP","").toLowerCase().equals("true");
    }
}
