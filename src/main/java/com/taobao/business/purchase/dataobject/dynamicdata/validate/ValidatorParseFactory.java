/*
 * Turns a JSON array of validator descriptions into Ivalidator objects. parse reads each entry's
 * "type" and hands the entry to a per-type builder, which creates the validator and copies over
 * only the keys that are present. The matched type strings are the same ones each validator's
 * getValidatorType returns, so a built validator reports the type it was parsed from.
 */
package com.taobao.business.purchase.dataobject.dynamicdata.validate;

import com.taobao.business.purchase.dataobject.dynamicdata.InputFormatData.Ivalidator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidatorParseFactory {
	
	/**
	 * The result is index-aligned with the input: entry i becomes validators[i]. A type matching
	 * no branch leaves a null slot, so callers must skip nulls. An entry that lacks "type" or is
	 * not an object makes the call throw JSONException.
	 */
	public static Ivalidator[] parse(JSONArray validatorStr) throws JSONException {
		int length = validatorStr.length();
		Ivalidator [] validators = new Ivalidator[length];
		for (int i = 0; i < length; i++) {
			JSONObject obj = validatorStr.getJSONObject(i);
			Ivalidator validator = null;
			String current = obj.getString("type");
			if("compareValid".equals(current))
				validator = parseCompareV(obj);
			
			else if("dateValidator".equals(current))
				validator = parseDateV(obj);
			
			else if("lengthValid".equals(current))
				validator = parseLengthV(obj);
			
			else if("numberValid".equals(current))
				validator = parseNumberV(obj);
			
			else if("regexValid".equals(current))
				validator = parseRegexV(obj);
			
			else if("requiredValid".equals(current))
				validator = parseRequiredV(obj);
			
			else if("timeValidator".equals(current))
				validator = parseTimeV(obj);
			
			
			if(validator!=null)
				validators[i] = validator;
		}
		
		return validators;
	}
	
	public static Ivalidator parseCompareV(JSONObject  obj) throws JSONException{
		CompareValidator mCompareValidator = new CompareValidator();
		if(obj.has(CompareValidator.EQUALITO))
			mCompareValidator.setEqualTo(obj.getString(CompareValidator.EQUALITO));
		
		return mCompareValidator;
	}
	
	/**
	 * The bounds are kept as raw strings and only parsed against the format when validating.
	 */
	public static Ivalidator parseDateV(JSONObject obj) throws JSONException {
		DateValidator mDateValidator = new DateValidator();
		if(obj.has(DateValidator.EARLY))
			mDateValidator.setEarly(obj.getString(DateValidator.EARLY));
		
		if(obj.has(DateValidator.LATE))
			mDateValidator.setLate(obj.getString(DateValidator.LATE));
		
		if(obj.has(DateValidator.FORMAT))
			mDateValidator.setFormat(obj.getString(DateValidator.FORMAT));
		
		return mDateValidator;
	}

	/**
	 * A missing maxLength is not caught here; it surfaces as NumberFormatException when isValidate
	 * calls parseInt.
	 */
	public static Ivalidator parseLengthV(JSONObject  obj) throws JSONException {
		
		LengthValidator mLengthValidator = new LengthValidator();
		if(obj.has(LengthValidator.MAXLENGTH))
			mLengthValidator.setMaxLength(obj.getString(LengthValidator.MAXLENGTH));
		
		return mLengthValidator;
	}
	
	/**
	 * Both bounds are optional here, but NumberValidator.isValidate needs both to parse as ints.
	 */
	public static Ivalidator parseNumberV(JSONObject  obj)	throws JSONException {
		
		NumberValidator mNumberValidator = new NumberValidator();
		if(obj.has(NumberValidator.MAXNUMBER))
			mNumberValidator.setMaxNumber((obj.getString(NumberValidator.MAXNUMBER)));
		
		if(obj.has(NumberValidator.MINNUMBER))
			mNumberValidator.setMinNumber((obj.getString(NumberValidator.MINNUMBER)));
		
		return mNumberValidator;
	}
	
	/**
	 * A missing regexp stays null, which makes RegexValidator.isValidate throw.
	 */
	public static Ivalidator parseRegexV(JSONObject  obj)	throws JSONException {
		
		RegexValidator mRegExpressionValidator = new RegexValidator();
		if(obj.has(RegexValidator.REGEXP))
			mRegExpressionValidator.setRegexp((obj.getString(RegexValidator.REGEXP)));
		
		return mRegExpressionValidator;
	}

	/**
	 * Without a required key the validator is still built, but it passes every input.
	 */
	public static Ivalidator parseRequiredV(JSONObject  obj)throws JSONException {
		
		RequiredValidator mRequiredValidator = new RequiredValidator();
		if(obj.has(RequiredValidator.REQUIRED))
			mRequiredValidator.setRequired((obj.getString(RequiredValidator.REQUIRED)));
		return mRequiredValidator;
	}
	
	public static Ivalidator parseTimeV(JSONObject  obj)throws JSONException {
		
		TimeValidator mValidatorTimer = new TimeValidator();
		
		if(obj.has(TimeValidator.EARLY))
			mValidatorTimer.setEarly(obj.getString(TimeValidator.EARLY));
		
		if(obj.has(TimeValidator.LATE))
			mValidatorTimer.setLate(obj.getString(TimeValidator.LATE));
		
		if(obj.has(TimeValidator.FORMAT))
			mValidatorTimer.setFormat(obj.getString(TimeValidator.FORMAT));
		
		return mValidatorTimer;
	}

}
