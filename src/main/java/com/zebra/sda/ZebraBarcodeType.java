/*
 * Maps integer code-type ids to named barcode symbologies. Each constant stores its id, which
 * getCodeTypeID returns. getBarcodeType goes the other way by scanning all constants for a
 * matching id. The ids are not contiguous, so many integers map to no constant.
 */
package com.zebra.sda;

public enum ZebraBarcodeType {
	Code_39(1),
	Codabar(2),
	Code_128(3),
	Discrete_Standard_2_of_5(4),
	IATA(5),
	Interleaved_2_of_5(6),
	Code_93(7),
	UPC_A(8),
	UPC_E0(9),
	EAN_8(10),
	EAN_13(11),
	Code_11(12),
	Code_49(13),
	MSI(14),
	EAN_128(15),
	UPC_E1(16),
	PDF_417(17),
	Code_16K(18),
	Code_39_Full_ASCII(19),
	UPC_D(20),
	Code_39_Trioptic(21),
	Bookland(22),
	Coupon_Code(23),
	NW_7(24),
	ISBT_128(25),
	Micro_PDF(26),
	DataMatrix(27),
	QR_Code(28),
	Micro_PDF_CCA(29),
	PostNet_US(30),
	Planet_Code(31),
	Code_32(32),
	ISBT_128_Con(33),
	Japan_Postal(34),
	Australian_Postal(35),
	Dutch_Postal(36),
	MaxiCode(37),
	Canadian_Postal(38),
	UK_Postal(39),
	Macro_PDF(40),
	Macro_QR(41),
	Micro_QR(44),
	Aztec(45),
	Aztec_Rune(46),
	GS1_DataBar_14(48),
	GS1_DataBar_Limited(49),
	GS1_DataBar_Expanded(50),
	USPS_4CB(52),
	UPU_4State(53),
	ISSN(54),
	Scanlet(55),
	CueCode(56),
	Matrix_2_of_5(57),
	UPC_A_plus_2_Supplemental(72),
	UPC_E0_plus_2_Supplemental(73),
	EAN_8_plus_2_Supplemental(74),
	EAN_13_plus_2_Supplemental(75),
	UPC_E1_plus_2_Supplemental(80),
	CCA_EAN_128(81),
	CCA_EAN_13(82),
	CCA_EAN_8(83),
	CCA_GS1_DataBar_Expanded(84),
	CCA_GS1_DataBar_Limited(85),
	CCA_GS1_DataBar_14(86),
	CCA_UPC_A(87),
	CCA_UPC_E(88),
	CCC_EAN_128(89),
	TLC_39(90),
	CCB_EAN_128(97),
	CCB_EAN_13(98),
	CCB_EAN_8(99),
	CCB_GS1_DataBar_Expanded(100),
	CCB_GS1_DataBar_Limited(101),
	CCB_GS1_DataBar_14(102),
	CCB_UPC_A(103),
	CCB_UPC_E(104),
	Signature_Capture(105),		//Signature Capture CodeType
	Chinese_2_of_5(114),
	Korean_3_of_5(115),
	UPC_A_plus_5_supplemental(136),
	UPC_E0_plus_5_supplemental(137),
	EAN_8_plus_5_supplemental(138),
	EAN_13_plus_5_supplemental(139),
	UPC_E1_plus_5_Supplemental(144),
	Macro_Micro_PDF(154),
	GS1_Databar_Coupon(180);
	
	/**
	 * Enum constructors are implicitly private. Each constant passes its own id once, when the
	 * class is initialised.
	 */
	private ZebraBarcodeType(int codeTypeID) {
		this.codeTypeID = codeTypeID;
	}
	
	private int codeTypeID;
	/**
	* Dynamically get the enum based on the codeTypeID. 
	* Helpful, when returning the code type id
	**/
	
	public static ZebraBarcodeType getBarcodeType(int typeID) {
		// values() returns a new array copy on each call, and the loop returns the first match.
		// For example, getBarcodeType(28) returns QR_Code. Ids that are listed nowhere, such as
		// 42, 43 or 47, return null, so callers must check for null.
		ZebraBarcodeType[] barcodeTypeID = ZebraBarcodeType.values();
		for ( ZebraBarcodeType type : barcodeTypeID) {
			if (type.getCodeTypeID() == typeID) {
				return type;
			}
		}
		return null;
	}
	
	/**
	* Get the code type id
	* 
	**/
	public int getCodeTypeID() { 	
		// The integer given in the constant's declaration, such as 45 for Aztec.
		return codeTypeID;
	}	
}
