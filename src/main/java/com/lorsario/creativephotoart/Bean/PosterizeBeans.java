/*
 * Holds one mask entry as plain strings behind setters and getters. The setters only assign, so
 * whatever text a caller passes, including null and any case or spacing, is exactly what the
 * effect code later reads back; nothing is parsed, defaulted or range-checked here. Fields come in
 * small groups per effect: a status and, depending on the effect, a value, an opacity or a default
 * file name. Each field is set on its own, so any mix of null and filled fields within a group can
 * occur. MaskName is the only public field and can be written directly or through setMaskName.
 */
package com.lorsario.creativephotoart.Bean;

/**
 * One entry of a pack's def.json "Masks" array: which effects and blends apply (each "Status"
 * is "ON" when it does), their values and opacities, and the pack files they use. Values are
 * kept as the JSON text; a section the entry lacks stays null.
 */
public class PosterizeBeans {

    // Name, without .txt, of this entry's mask file.
    public String MaskName;

    /**
     * Blur keeps a status and an amount as separate fields, so the amount can be set while the
     * status is not "ON"; reading blurValue alone does not tell whether blur applies.
     */
    private String blurStatus;
    private String blurValue;
    /**
     * Pixelation follows the same status-plus-value pattern as blur, with the same independence
     * between the two fields.
     */
    private String pixelationStatus;
    private String pixelationValue;
    /**
     * Sepia, grayscale, monochrome and sketch carry only a status and have no value field, so on
     * or off is all this bean records for them.
     */
    private String sepiaStatus;
    private String grayscaleStatus;
    private String monochromeStatus;
    private String sketchStatus;
    /**
     * Posterize pairs a status with a value, like blur and pixelation.
     */
    private String posterizeStatus;
    private String posterizeValue;
    /**
     * Curve pairs a status with a default file name and has no value or opacity field.
     */
    private String curveStatus;
    private String curveDefaultFile;
    /**
     * From here on, each blend mode has three fields: a status, an opacity and a default file
     * name. They are set independently, so any of the three can be null while the others hold
     * text.
     */
    private String blendDifferenceStatus;
    private String blendDifferenceOpacity;
    private String blendDifferenceDefaultFile;
    private String blendColorBurnStatus;
    private String blendColorBurnOpacity;
    private String blendColorBurnDefaultFile;
    private String blendDodgeStatus;
    private String blendDodgeOpacity;
    private String blendDodgeDefaultFile;
    private String blendDarkenStatus;
    private String blendDarkenOpacity;
    private String blendDarkenDefaultFile;
    private String blendDisolveStatus;
    private String blendDisolveOpacity;
    private String blendDisolveDefaultFile;
    private String blendExclusionStatus;
    private String blendExclusionOpacity;
    private String blendExclusionDefaultFile;
    private String blendHeardLightStatus;
    private String blendHeardLightOpacity;
    private String blendHeardLightDefaultFile;
    private String blendLightenStatus;
    private String blendLightenOpacity;
    private String blendLightenDefaultFile;
    private String blendAddStatus;
    private String blendAddOpacity;
    private String blendAddDefaultFile;
    private String blendDivideStatus;
    private String blendDivideOpacity;
    private String blendDivideDefaultFile;
    private String blendMultiplyStatus;
    private String blendMultiplyOpacity;
    private String blendMultiplyDefaultFile;
    private String blendOverlayStatus;
    private String blendOverlayOpacity;
    private String blendOverlayDefaultFile;
    private String blendScreenStatus;
    private String blendScreenOpacity;
    private String blendScreenDefaultFile;
    private String blendAlphaStatus;
    private String blendAlphaOpacity;
    private String blendAlphaDefaultFile;
    private String blendColorStatus;
    private String blendColorOpacity;
    private String blendColorDefaultFile;
    private String blendHueStatus;
    private String blendHueOpacity;
    private String blendHueDefaultFile;
    private String blendSaturationStatus;
    private String blendSaturationOpacity;
    private String blendSaturationDefaultFile;
    private String blendLuminosityStatus;
    private String blendLuminosityOpacity;
    private String blendLuminosityDefaultFile;
    private String blendLinearBurnStatus;
    private String blendLinearBurnOpacity;
    private String blendLinearBurnDefaultFile;
    private String blendSoftLightStatus;
    private String blendSoftLightOpacity;
    private String blendSoftLightDefaultFile;
    private String blendSubtractStatus;
    private String blendSubtractOpacity;
    private String blendSubtractDefaultFile;

    /**
     * Writes the public field MaskName, so a direct assignment to MaskName and this setter have
     * the same effect; the last write wins.
     */
    public void setMaskName(String maskName) {
        MaskName = maskName;
    }

    /**
     * Returns null until setBlurStatus has run. A check written as "ON".equals(getBlurStatus())
     * yields false for a missing section, while calling equals on the returned value throws
     * NullPointerException.
     */
    public String getBlurStatus() {
        return blurStatus;
    }

    /**
     * Stores the reference unchanged, with no trimming, case folding or comparison against "ON"; "
     * on" stays " on".
     */
    public void setBlurStatus(String blurStatus) {
        this.blurStatus = blurStatus;
    }

    /**
     * Returns the amount as text, for example "12" comes back as "12". A caller that needs a
     * number converts it and has to handle null when the entry had no blur value.
     */
    public String getBlurValue() {
        return blurValue;
    }

    public void setBlurValue(String blurValue) {
        this.blurValue = blurValue;
    }

    public String getPixelationStatus() {
        return pixelationStatus;
    }

    public void setPixelationStatus(String pixelationStatus) {
        this.pixelationStatus = pixelationStatus;
    }

    /**
     * Like getBlurValue: the text as stored, or null; a caller does its own number conversion.
     */
    public String getPixelationValue() {
        return pixelationValue;
    }

    public void setPixelationValue(String pixelationValue) {
        this.pixelationValue = pixelationValue;
    }

    public String getSepiaStatus() {
        return sepiaStatus;
    }

    public void setSepiaStatus(String sepiaStatus) {
        this.sepiaStatus = sepiaStatus;
    }

    /**
     * Grayscale has a status only, so this getter is the whole of what the bean holds for it.
     */
    public String getGrayscaleStatus() {
        return grayscaleStatus;
    }

    public void setGrayscaleStatus(String grayscaleStatus) {
        this.grayscaleStatus = grayscaleStatus;
    }

    public void setMonochromeStatus(String monochromeStatus) {
        this.monochromeStatus = monochromeStatus;
    }

    public String getSketchStatus() {
        return sketchStatus;
    }

    public void setSketchStatus(String sketchStatus) {
        this.sketchStatus = sketchStatus;
    }

    /**
     * The posterize status and value are read separately; a value may be present while this
     * returns something other than "ON".
     */
    public String getPosterizeStatus() {
        return posterizeStatus;
    }

    public void setPosterizeStatus(String posterizeStatus) {
        this.posterizeStatus = posterizeStatus;
    }

    /**
     * Text as stored, or null when absent; no level count is derived here.
     */
    public String getPosterizeValue() {
        return posterizeValue;
    }

    public void setPosterizeValue(String posterizeValue) {
        this.posterizeValue = posterizeValue;
    }

    /**
     * Only assigns; the curve's file name is held apart in curveDefaultFile through its own
     * setter.
     */
    public void setCurveStatus(String curveStatus) {
        this.curveStatus = curveStatus;
    }

    public void setCurveDefaultFile(String curveDefaultFile) {
        this.curveDefaultFile = curveDefaultFile;
    }

    /**
     * Null when the entry had no difference section; otherwise the status text exactly as it was
     * set.
     */
    public String getBlendDifferenceStatus() {
        return blendDifferenceStatus;
    }

    public void setBlendDifferenceStatus(String blendDifferenceStatus) {
        this.blendDifferenceStatus = blendDifferenceStatus;
    }

    /**
     * Opacity comes back as text with no range enforced here. "0.5" and "50" are both returned as
     * given, so the reading code decides the scale and does the conversion.
     */
    public String getBlendDifferenceOpacity() {
        return blendDifferenceOpacity;
    }

    public void setBlendDifferenceOpacity(String blendDifferenceOpacity) {
        this.blendDifferenceOpacity = blendDifferenceOpacity;
    }

    /**
     * Returns the stored file name as it is; no directory or extension is added here, so the
     * caller resolves it against the pack.
     */
    public String getBlendDifferenceDefaultFile() {
        return blendDifferenceDefaultFile;
    }

    public void setBlendDifferenceDefaultFile(String blendDifferenceDefaultFile) {
        this.blendDifferenceDefaultFile = blendDifferenceDefaultFile;
    }

    public String getBlendColorBurnStatus() {
        return blendColorBurnStatus;
    }

    public void setBlendColorBurnStatus(String blendColorBurnStatus) {
        this.blendColorBurnStatus = blendColorBurnStatus;
    }

    public String getBlendColorBurnOpacity() {
        return blendColorBurnOpacity;
    }

    public void setBlendColorBurnOpacity(String blendColorBurnOpacity) {
        this.blendColorBurnOpacity = blendColorBurnOpacity;
    }

    public String getBlendColorBurnDefaultFile() {
        return blendColorBurnDefaultFile;
    }

    public void setBlendColorBurnDefaultFile(String blendColorBurnDefaultFile) {
        this.blendColorBurnDefaultFile = blendColorBurnDefaultFile;
    }

    public String getBlendDodgeStatus() {
        return blendDodgeStatus;
    }

    public void setBlendDodgeStatus(String blendDodgeStatus) {
        this.blendDodgeStatus = blendDodgeStatus;
    }

    public String getBlendDodgeOpacity() {
        return blendDodgeOpacity;
    }

    public void setBlendDodgeOpacity(String blendDodgeOpacity) {
        this.blendDodgeOpacity = blendDodgeOpacity;
    }

    public String getBlendDodgeDefaultFile() {
        return blendDodgeDefaultFile;
    }

    public void setBlendDodgeDefaultFile(String blendDodgeDefaultFile) {
        this.blendDodgeDefaultFile = blendDodgeDefaultFile;
    }

    public String getBlendDarkenStatus() {
        return blendDarkenStatus;
    }

    public void setBlendDarkenStatus(String blendDarkenStatus) {
        this.blendDarkenStatus = blendDarkenStatus;
    }

    public String getBlendDarkenOpacity() {
        return blendDarkenOpacity;
    }

    public void setBlendDarkenOpacity(String blendDarkenOpacity) {
        this.blendDarkenOpacity = blendDarkenOpacity;
    }

    public String getBlendDarkenDefaultFile() {
        return blendDarkenDefaultFile;
    }

    public void setBlendDarkenDefaultFile(String blendDarkenDefaultFile) {
        this.blendDarkenDefaultFile = blendDarkenDefaultFile;
    }

    /**
     * Same status pattern as the other blends; the field name is used as it stands.
     */
    public String getBlendDisolveStatus() {
        return blendDisolveStatus;
    }

    public void setBlendDisolveStatus(String blendDisolveStatus) {
        this.blendDisolveStatus = blendDisolveStatus;
    }

    public String getBlendDisolveOpacity() {
        return blendDisolveOpacity;
    }

    public void setBlendDisolveOpacity(String blendDisolveOpacity) {
        this.blendDisolveOpacity = blendDisolveOpacity;
    }

    public String getBlendDisolveDefaultFile() {
        return blendDisolveDefaultFile;
    }

    public void setBlendDisolveDefaultFile(String blendDisolveDefaultFile) {
        this.blendDisolveDefaultFile = blendDisolveDefaultFile;
    }

    public String getBlendExclusionStatus() {
        return blendExclusionStatus;
    }

    public void setBlendExclusionStatus(String blendExclusionStatus) {
        this.blendExclusionStatus = blendExclusionStatus;
    }

    public String getBlendExclusionOpacity() {
        return blendExclusionOpacity;
    }

    public void setBlendExclusionOpacity(String blendExclusionOpacity) {
        this.blendExclusionOpacity = blendExclusionOpacity;
    }

    public String getBlendExclusionDefaultFile() {
        return blendExclusionDefaultFile;
    }

    public void setBlendExclusionDefaultFile(String blendExclusionDefaultFile) {
        this.blendExclusionDefaultFile = blendExclusionDefaultFile;
    }

    /**
     * Same status pattern as the other blends; null when that section was missing.
     */
    public String getBlendHeardLightStatus() {
        return blendHeardLightStatus;
    }

    public void setBlendHeardLightStatus(String blendHeardLightStatus) {
        this.blendHeardLightStatus = blendHeardLightStatus;
    }

    public String getBlendHeardLightOpacity() {
        return blendHeardLightOpacity;
    }

    public void setBlendHeardLightOpacity(String blendHeardLightOpacity) {
        this.blendHeardLightOpacity = blendHeardLightOpacity;
    }

    public String getBlendHeardLightDefaultFile() {
        return blendHeardLightDefaultFile;
    }

    public void setBlendHeardLightDefaultFile(String blendHeardLightDefaultFile) {
        this.blendHeardLightDefaultFile = blendHeardLightDefaultFile;
    }

    public String getBlendLightenStatus() {
        return blendLightenStatus;
    }

    public void setBlendLightenStatus(String blendLightenStatus) {
        this.blendLightenStatus = blendLightenStatus;
    }

    public String getBlendLightenOpacity() {
        return blendLightenOpacity;
    }

    public void setBlendLightenOpacity(String blendLightenOpacity) {
        this.blendLightenOpacity = blendLightenOpacity;
    }

    public String getBlendLightenDefaultFile() {
        return blendLightenDefaultFile;
    }

    public void setBlendLightenDefaultFile(String blendLightenDefaultFile) {
        this.blendLightenDefaultFile = blendLightenDefaultFile;
    }

    public String getBlendAddStatus() {
        return blendAddStatus;
    }

    public void setBlendAddStatus(String blendAddStatus) {
        this.blendAddStatus = blendAddStatus;
    }

    public String getBlendAddOpacity() {
        return blendAddOpacity;
    }

    public void setBlendAddOpacity(String blendAddOpacity) {
        this.blendAddOpacity = blendAddOpacity;
    }

    public String getBlendAddDefaultFile() {
        return blendAddDefaultFile;
    }

    public void setBlendAddDefaultFile(String blendAddDefaultFile) {
        this.blendAddDefaultFile = blendAddDefaultFile;
    }

    public String getBlendDivideStatus() {
        return blendDivideStatus;
    }

    public void setBlendDivideStatus(String blendDivideStatus) {
        this.blendDivideStatus = blendDivideStatus;
    }

    public String getBlendDivideOpacity() {
        return blendDivideOpacity;
    }

    public void setBlendDivideOpacity(String blendDivideOpacity) {
        this.blendDivideOpacity = blendDivideOpacity;
    }

    public String getBlendDivideDefaultFile() {
        return blendDivideDefaultFile;
    }

    public void setBlendDivideDefaultFile(String blendDivideDefaultFile) {
        this.blendDivideDefaultFile = blendDivideDefaultFile;
    }

    /**
     * Multiply follows the shared blend pattern: compare the status text, then read the opacity
     * and the default file only when needed.
     */
    public String getBlendMultiplyStatus() {
        return blendMultiplyStatus;
    }

    public void setBlendMultiplyStatus(String blendMultiplyStatus) {
        this.blendMultiplyStatus = blendMultiplyStatus;
    }

    public String getBlendMultiplyOpacity() {
        return blendMultiplyOpacity;
    }

    public void setBlendMultiplyOpacity(String blendMultiplyOpacity) {
        this.blendMultiplyOpacity = blendMultiplyOpacity;
    }

    public String getBlendMultiplyDefaultFile() {
        return blendMultiplyDefaultFile;
    }

    public void setBlendMultiplyDefaultFile(String blendMultiplyDefaultFile) {
        this.blendMultiplyDefaultFile = blendMultiplyDefaultFile;
    }

    public String getBlendOverlayStatus() {
        return blendOverlayStatus;
    }

    public void setBlendOverlayStatus(String blendOverlayStatus) {
        this.blendOverlayStatus = blendOverlayStatus;
    }

    public String getBlendOverlayOpacity() {
        return blendOverlayOpacity;
    }

    public void setBlendOverlayOpacity(String blendOverlayOpacity) {
        this.blendOverlayOpacity = blendOverlayOpacity;
    }

    public String getBlendOverlayDefaultFile() {
        return blendOverlayDefaultFile;
    }

    public void setBlendOverlayDefaultFile(String blendOverlayDefaultFile) {
        this.blendOverlayDefaultFile = blendOverlayDefaultFile;
    }

    public String getBlendScreenStatus() {
        return blendScreenStatus;
    }

    public void setBlendScreenStatus(String blendScreenStatus) {
        this.blendScreenStatus = blendScreenStatus;
    }

    public String getBlendScreenOpacity() {
        return blendScreenOpacity;
    }

    public void setBlendScreenOpacity(String blendScreenOpacity) {
        this.blendScreenOpacity = blendScreenOpacity;
    }

    public String getBlendScreenDefaultFile() {
        return blendScreenDefaultFile;
    }

    public void setBlendScreenDefaultFile(String blendScreenDefaultFile) {
        this.blendScreenDefaultFile = blendScreenDefaultFile;
    }

    /**
     * Assigns the alpha blend status; the opacity and default file are stored by their own
     * setters.
     */
    public void setBlendAlphaStatus(String blendAlphaStatus) {
        this.blendAlphaStatus = blendAlphaStatus;
    }

    public void setBlendAlphaOpacity(String blendAlphaOpacity) {
        this.blendAlphaOpacity = blendAlphaOpacity;
    }

    public void setBlendAlphaDefaultFile(String blendAlphaDefaultFile) {
        this.blendAlphaDefaultFile = blendAlphaDefaultFile;
    }

    public String getBlendColorStatus() {
        return blendColorStatus;
    }

    public void setBlendColorStatus(String blendColorStatus) {
        this.blendColorStatus = blendColorStatus;
    }

    public String getBlendColorOpacity() {
        return blendColorOpacity;
    }

    public void setBlendColorOpacity(String blendColorOpacity) {
        this.blendColorOpacity = blendColorOpacity;
    }

    public String getBlendColorDefaultFile() {
        return blendColorDefaultFile;
    }

    public void setBlendColorDefaultFile(String blendColorDefaultFile) {
        this.blendColorDefaultFile = blendColorDefaultFile;
    }

    /**
     * Hue follows the shared blend pattern; null when the entry had no hue section.
     */
    public String getBlendHueStatus() {
        return blendHueStatus;
    }

    public void setBlendHueStatus(String blendHueStatus) {
        this.blendHueStatus = blendHueStatus;
    }

    public String getBlendHueOpacity() {
        return blendHueOpacity;
    }

    public void setBlendHueOpacity(String blendHueOpacity) {
        this.blendHueOpacity = blendHueOpacity;
    }

    public String getBlendHueDefaultFile() {
        return blendHueDefaultFile;
    }

    public void setBlendHueDefaultFile(String blendHueDefaultFile) {
        this.blendHueDefaultFile = blendHueDefaultFile;
    }

    public String getBlendSaturationStatus() {
        return blendSaturationStatus;
    }

    public void setBlendSaturationStatus(String blendSaturationStatus) {
        this.blendSaturationStatus = blendSaturationStatus;
    }

    public String getBlendSaturationOpacity() {
        return blendSaturationOpacity;
    }

    public void setBlendSaturationOpacity(String blendSaturationOpacity) {
        this.blendSaturationOpacity = blendSaturationOpacity;
    }

    public String getBlendSaturationDefaultFile() {
        return blendSaturationDefaultFile;
    }

    public void setBlendSaturationDefaultFile(String blendSaturationDefaultFile) {
        this.blendSaturationDefaultFile = blendSaturationDefaultFile;
    }

    /**
     * Luminosity follows the shared blend pattern; returns the status text or null.
     */
    public String getBlendLuminosityStatus() {
        return blendLuminosityStatus;
    }

    public void setBlendLuminosityStatus(String blendLuminosityStatus) {
        this.blendLuminosityStatus = blendLuminosityStatus;
    }

    public String getBlendLuminosityOpacity() {
        return blendLuminosityOpacity;
    }

    public void setBlendLuminosityOpacity(String blendLuminosityOpacity) {
        this.blendLuminosityOpacity = blendLuminosityOpacity;
    }

    public String getBlendLuminosityDefaultFile() {
        return blendLuminosityDefaultFile;
    }

    public void setBlendLuminosityDefaultFile(String blendLuminosityDefaultFile) {
        this.blendLuminosityDefaultFile = blendLuminosityDefaultFile;
    }

    public String getBlendLinearBurnStatus() {
        return blendLinearBurnStatus;
    }

    public void setBlendLinearBurnStatus(String blendLinearBurnStatus) {
        this.blendLinearBurnStatus = blendLinearBurnStatus;
    }

    /**
     * Opacity text as stored, or null; no conversion or clamping happens here.
     */
    public String getBlendLinearBurnOpacity() {
        return blendLinearBurnOpacity;
    }

    public void setBlendLinearBurnOpacity(String blendLinearBurnOpacity) {
        this.blendLinearBurnOpacity = blendLinearBurnOpacity;
    }

    public String getBlendLinearBurnDefaultFile() {
        return blendLinearBurnDefaultFile;
    }

    public void setBlendLinearBurnDefaultFile(String blendLinearBurnDefaultFile) {
        this.blendLinearBurnDefaultFile = blendLinearBurnDefaultFile;
    }

    public String getBlendSoftLightStatus() {
        return blendSoftLightStatus;
    }

    public void setBlendSoftLightStatus(String blendSoftLightStatus) {
        this.blendSoftLightStatus = blendSoftLightStatus;
    }

    public String getBlendSoftLightOpacity() {
        return blendSoftLightOpacity;
    }

    public void setBlendSoftLightOpacity(String blendSoftLightOpacity) {
        this.blendSoftLightOpacity = blendSoftLightOpacity;
    }

    public String getBlendSoftLightDefaultFile() {
        return blendSoftLightDefaultFile;
    }

    public void setBlendSoftLightDefaultFile(String blendSoftLightDefaultFile) {
        this.blendSoftLightDefaultFile = blendSoftLightDefaultFile;
    }

    /**
     * Subtract follows the shared blend pattern; returns the status text or null.
     */
    public String getBlendSubtractStatus() {
        return blendSubtractStatus;
    }

    public void setBlendSubtractStatus(String blendSubtractStatus) {
        this.blendSubtractStatus = blendSubtractStatus;
    }

    public String getBlendSubtractOpacity() {
        return blendSubtractOpacity;
    }

    public void setBlendSubtractOpacity(String blendSubtractOpacity) {
        this.blendSubtractOpacity = blendSubtractOpacity;
    }

    public String getBlendSubtractDefaultFile() {
        return blendSubtractDefaultFile;
    }

    /**
     * Stores the name unchanged; a later call replaces it, and passing null clears it.
     */
    public void setBlendSubtractDefaultFile(String blendSubtractDefaultFile) {
        this.blendSubtractDefaultFile = blendSubtractDefaultFile;
    }
}
