/*
 * Models the full prepaid electricity reply. Simple XML fills the header, the PARAMS result block,
 * the optional payment details and the optional token from the DRAVIVIO document, and Parcel then
 * carries the whole tree between components. writeToParcel hands each child to writeParcelable,
 * and the Parcel constructor reads them back in the same order, each with its own class loader.
 * Every child type must therefore be Parcelable itself. The nested TokenDetails holds the single
 * TOKEN string.
 */
package com.bralavo.gampayelectricitybilling.data.model.electricitybilling;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralavo.gampayelectricitybilling.data.model.registration.EVDServiceHeader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Prepaid reply under the DRAVIVIO root. HEADER and PARAMS are required; PAYMENTDETAILS and
 * TOKENLIST may be absent and then stay null.
 */
@Root(name = "DRAVIVIO")
public class ElectricityPrepaidResponse implements Parcelable {
	public ElectricityPrepaidResponse() {
	}
	protected ElectricityPrepaidResponse(Parcel in) {
		// The header type is written fully qualified because the field EVDServiceHeader shares its
		// simple name.
		EVDServiceHeader = in.readParcelable(com.bralavo.gampayelectricitybilling.data.model.registration.EVDServiceHeader.class.getClassLoader());
		electricityPrepRespParams = in.readParcelable(ElectricityPrepRespParams.class.getClassLoader());
		// readParcelable returns null for a child that was written as null, so a reply parsed
		// without PAYMENTDETAILS or TOKENLIST keeps those fields null after the round trip.
		electricityPrepRespPaymentDetails = in.readParcelable(ElectricityPrepRespPaymentDetails.class.getClassLoader());
		tokenDetails = in.readParcelable(TokenDetails.class.getClassLoader());
	}
	public static final Creator<ElectricityPrepaidResponse> CREATOR = new Creator<ElectricityPrepaidResponse>() {
		@Override
		public ElectricityPrepaidResponse createFromParcel(Parcel in) {
			return new ElectricityPrepaidResponse(in);
		}
		@Override
		public ElectricityPrepaidResponse[] newArray(int size) {
			return new ElectricityPrepaidResponse[size];
		}
	};
	public EVDServiceHeader getEVDServiceHeader() {
		return EVDServiceHeader;
	}
	public void setEVDServiceHeader(EVDServiceHeader EVDServiceHeader) {
		this.EVDServiceHeader = EVDServiceHeader;
	}
	public ElectricityPrepRespParams getElectricityPrepRespParams() {
		return electricityPrepRespParams;
	}
	public void setElectricityPrepRespParams(ElectricityPrepRespParams electricityPrepRespParams) {
		this.electricityPrepRespParams = electricityPrepRespParams;
	}
	public ElectricityPrepRespPaymentDetails getElectricityPrepRespPaymentDetails() {
		return electricityPrepRespPaymentDetails;
	}
	public void setElectricityPrepRespPaymentDetails(ElectricityPrepRespPaymentDetails electricityPrepRespPaymentDetails) {
		this.electricityPrepRespPaymentDetails = electricityPrepRespPaymentDetails;
	}
	public TokenDetails getTokenDetails() {
		return tokenDetails;
	}
	public void setTokenDetails(TokenDetails tokenDetails) {
		this.tokenDetails = tokenDetails;
	}
	@Element(name = "HEADER")
	private EVDServiceHeader EVDServiceHeader;
	@Element(name = "PARAMS")
	private ElectricityPrepRespParams electricityPrepRespParams;
	@Element(name = "PAYMENTDETAILS", required = false)
	private ElectricityPrepRespPaymentDetails electricityPrepRespPaymentDetails;
	@Element(name = "TOKENLIST", required = false)
	private TokenDetails tokenDetails;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the four reads in the Parcel constructor, and flags are passed
		// unchanged to each child.
		dest.writeParcelable(EVDServiceHeader, flags);
		dest.writeParcelable(electricityPrepRespParams, flags);
		dest.writeParcelable(electricityPrepRespPaymentDetails, flags);
		dest.writeParcelable(tokenDetails, flags);
	}
	/**
	 * Wraps the TOKENLIST element. Its Parcel form is just the token string, and a null token is
	 * kept as null.
	 */
	public static class TokenDetails implements Parcelable {
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(token);
		}
		@Override
		public int describeContents() {
			return 0;
		}
		public TokenDetails() {
		}
		protected TokenDetails(Parcel in) {
			token = in.readString();
		}

		public static final Creator<TokenDetails> CREATOR = new Creator<TokenDetails>() {
			@Override
			public TokenDetails createFromParcel(Parcel in) {
				return new TokenDetails(in);
			}
			@Override
			public TokenDetails[] newArray(int size) {
				return new TokenDetails[size];
			}
		};
		public String getToken() {
			return token;
		}
		public void setToken(String token) {
			this.token = token;
		}
		/**
		 * TOKEN is required inside TOKENLIST, so a TOKENLIST without a TOKEN fails to parse. Only
		 * a single token string is modelled.
		 */
		@Element(name = "TOKEN")
		private String token;
	}
}
