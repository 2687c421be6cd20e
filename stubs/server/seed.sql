-- Seed data of the stand-in for the app's REST server (tests and local runs only).
-- Runs once, on a new store, after the app's own CREATE TABLE statements (DbTableSQL) and the server's srv_* tables.
-- {BASE} stands for the server's own address (http://127.0.0.1:PORT/); the server rewrites it at start.
-- Accounts: ali@example.com / 60123456789, password Secret@123 (validated, outlet approved at both providers).
-- Outlet C5002 (invite code INV5002) of Sunrise Foods is free for an enrolment.

-- ------------------------------------------------------------------ tables the app reads that DbTableSQL lacks
-- columns the app's queries use that the DbTableSQL statements lack (DbProduct: RtRouteDetails.WarehouseID; DbOrderTransaction: RtProduct.CategoryCode)
ALTER TABLE RtRouteDetails ADD COLUMN WarehouseID int NULL;
ALTER TABLE RtProduct ADD COLUMN CategoryCode int NULL;
-- columns the cart, promotion and order queries use (DbOrderTransaction, SyncMethods.insertPromotionDetails, DbPromotionCalculation, order history)
ALTER TABLE XoHeldOrder ADD COLUMN FirebaseSourceType int NULL;
ALTER TABLE XoHeldOrder ADD COLUMN FirebaseSourceCode nvarchar(200) NULL;
ALTER TABLE XoHeldOrder ADD COLUMN FirebaseIsSeeMore int NULL;
ALTER TABLE xoHeldOrderUpload ADD COLUMN FirebaseSourceType int NULL;
ALTER TABLE xoHeldOrderUpload ADD COLUMN FirebaseSourceCode nvarchar(200) NULL;
ALTER TABLE xoHeldOrderUpload ADD COLUMN FirebaseIsSeeMore int NULL;
ALTER TABLE RtExclusionItem ADD COLUMN StartDate datetime NULL;
ALTER TABLE RtExclusionItem ADD COLUMN EndDate datetime NULL;
-- the promotion rows of a saved order (DbOrderTransaction.insertPromoDetail writes ItemCode and PromotionCode)
ALTER TABLE XoSOPromoDetail ADD COLUMN ItemCode nvarchar(50) NULL;
ALTER TABLE XoSOPromoDetail ADD COLUMN PromotionCode nvarchar(50) NULL;
ALTER TABLE RtRouteDetails ADD COLUMN RouteType int NULL;
ALTER TABLE RtPromotionControl ADD COLUMN TotalQualificationCount int NULL;
ALTER TABLE xoProductPromotionDetails ADD COLUMN ForEach float NULL;
ALTER TABLE xoProductPromotionDetails ADD COLUMN RangeHigh float NULL;
ALTER TABLE xoProductPromotionDetails ADD COLUMN ProRata nvarchar(1) NULL;
ALTER TABLE xoProductPromotionDetails ADD COLUMN StartDate datetime NULL;
ALTER TABLE xoProductPromotionDetails ADD COLUMN EndDate datetime NULL;
ALTER TABLE RTORDERHISTORY ADD COLUMN FeedbackStatus int NULL;
-- the score the feedback dialog keeps beside its status (FeedbackDlgFragment.mUpdateRtOrderHistory)
ALTER TABLE RTORDERHISTORY ADD COLUMN FeedbackScore int NULL;
ALTER TABLE XoSOHeader ADD COLUMN PrincipleCode nvarchar(50) NULL;
ALTER TABLE XoSOHeader ADD COLUMN TenantCode nvarchar(50) NULL;
ALTER TABLE XoSOHeader ADD COLUMN LocationCode nvarchar(50) NULL;
ALTER TABLE XoSOHeader ADD COLUMN RouteCode nvarchar(50) NULL;
ALTER TABLE XoSOHeader ADD COLUMN CustomerCode nvarchar(50) NULL;
ALTER TABLE xoSODetail ADD COLUMN ItemCode nvarchar(36) NULL;
ALTER TABLE XoSOTaxDetail ADD COLUMN ItemCode nvarchar(36) NULL;
ALTER TABLE RtPromotionControl ADD COLUMN AllowLocationQuota tinyint NULL;
ALTER TABLE RtPromotionControl ADD COLUMN AllowCapQuota tinyint NULL;
ALTER TABLE xdPromotionControlImage ADD COLUMN PromotionBannerHierarchyLevel int NULL;
ALTER TABLE xdPromotionControlImage ADD COLUMN PromotionBannerCategoryLevel int NULL;
ALTER TABLE xdPromotionControlImage ADD COLUMN PromotionRichDescription nvarchar(500) NULL;
ALTER TABLE xdPromotionControlImage ADD COLUMN PromotionRichDescriptionA nvarchar(500) NULL;
CREATE TABLE RtAuthorizedItemDetail(DistributorID int NOT NULL, AuthorizedItemListKey int NULL, ItemNumber int NOT NULL, CONSTRAINT RtAuthorizedItemDetail_PK PRIMARY KEY (DistributorID, ItemNumber));
CREATE TABLE RtUnauthorizedProduct AS SELECT * FROM RtProduct WHERE 0;
CREATE TABLE RtUnauthorizedProductInfo AS SELECT * FROM RtProductInfo WHERE 0;
CREATE TABLE xdUnauthorizedProductImage AS SELECT * FROM xdProductImage WHERE 0;
CREATE TABLE RtUnauthorizedPricingDetail AS SELECT * FROM RtPricingDetail WHERE 0;
CREATE TABLE RtUnauthorizedTPRDetails AS SELECT * FROM RtTPRDetails WHERE 0;
CREATE TABLE RtUnauthorizedWarehouseInventory AS SELECT * FROM RtWarehouseInventory WHERE 0;
CREATE TABLE RtProductCategory(DistributorID int NOT NULL, CategoryNumber int NOT NULL, CategoryType tinyint NULL, CategoryCode nvarchar(24) NOT NULL, CategoryDescription nvarchar(100) NULL, CONSTRAINT RtProductCategory_PK PRIMARY KEY (DistributorID, CategoryNumber));
CREATE TABLE xdProductCategoryImage(DistributorID int NOT NULL, PrincipleID int NULL, CategoryCode nvarchar(24) NOT NULL, CategoryPromoBannerImage nvarchar(400) NULL, ColorCode nvarchar(24) NULL, ModifiedDateTime datetime NULL, CONSTRAINT xdProductCategoryImage_PK PRIMARY KEY (DistributorID, CategoryCode));
CREATE TABLE xdProductRecommendations(DistributorID int NOT NULL, RecommendationID int NOT NULL, CustomerHierarchyCode nvarchar(100) NULL, ProductHierarchyCode nvarchar(100) NULL, ComplementaryHierarchyCodes text NULL, SupplementaryHierarchyCodes text NULL, ModifiedDateTime datetime NULL, CONSTRAINT xdProductRecommendations_PK PRIMARY KEY (DistributorID, RecommendationID));
CREATE TABLE xdLocationPromotionQuota(DistributorID int NOT NULL, TenantID int NULL, LocationID int NOT NULL, LocationPromotionQuotaID nvarchar(50) NOT NULL, PromotionPlanNumber int NULL, PromotionQuotaCode nvarchar(50) NULL, PromotionQuota float NOT NULL, PromotionAchieved float NOT NULL, PromotionApplied float NULL, CapQuota float NULL, CONSTRAINT xdLocationPromotionQuota_PK PRIMARY KEY (DistributorID, LocationPromotionQuotaID));
CREATE TABLE RtOrderHistory_Log(DistributorID int NOT NULL, CustomerID int NOT NULL, RouteNumber int NULL, HHTOrderNo nvarchar(30) NOT NULL, OrderStatus tinyint NOT NULL, LogDateTime datetime NOT NULL, LogID int NOT NULL, CONSTRAINT RtOrderHistory_Log_PK PRIMARY KEY (DistributorID, LogID));
CREATE TABLE xdHomeScreenTemplate(DistributorID int NOT NULL, PrincipleID int NOT NULL, HomeScreenTemplateID int NOT NULL, HomeScreenTemplateCode nvarchar(50) NOT NULL, HomeScreenTemplateDescription nvarchar(200) NULL, ModifiedDateTime datetime NULL, CONSTRAINT xdHomeScreenTemplate_PK PRIMARY KEY (DistributorID, HomeScreenTemplateID));
CREATE TABLE xdHomeScreenTemplateMapping(DistributorID int NOT NULL, PrincipleID int NOT NULL, MappingID int NOT NULL, HomeScreenTemplateID int NOT NULL, DistributorCategoryCode nvarchar(24) NULL, CustomerHierarchyCode nvarchar(100) NULL, CategoryCode1 int NULL, CategoryCode2 int NULL, CategoryCode3 int NULL, CategoryCode4 int NULL, CategoryCode5 int NULL, CategoryCode6 int NULL, CategoryCode7 int NULL, CategoryCode8 int NULL, CategoryCode9 int NULL, CONSTRAINT xdHomeScreenTemplateMapping_PK PRIMARY KEY (DistributorID, MappingID));
CREATE TABLE xdHomeScreenBlock(DistributorID int NOT NULL, PrincipleID int NOT NULL, HomeScreenTemplateID int NOT NULL, SearchBlockID int NOT NULL, SearchBlockType int NULL, SearchBlockCode nvarchar(50) NULL, SearchBlockDescription nvarchar(200) NOT NULL, SearchBlockDescriptionA nvarchar(200) NULL, SearchTags text NULL, ItemCodes text NULL, ItemLimit int NULL, NormDefinitionCode nvarchar(24) NULL, Orientation int NULL, ProductHierarchyCodes text NULL, PromotionCodes text NULL, SequenceNumber int NULL, FirebaseSearchBlockCode nvarchar(200) NULL, ShowInNavigationMenu int NULL, RetailerNormDefinitionCode nvarchar(24) NULL, NavigationMenuSequence int NULL, ChildSearchBlockList nvarchar(300) NULL, Status int NULL, DisplayPromoProducts int NULL, ModifiedDateTime datetime NULL, CONSTRAINT xdHomeScreenBlock_PK PRIMARY KEY (DistributorID, SearchBlockID));
CREATE TABLE xdProductScreenTemplate(DistributorID int NOT NULL, PrincipleID int NOT NULL, ProductScreenTemplateID int NOT NULL, ProductScreenTemplateCode nvarchar(50) NOT NULL, ModifiedDateTime datetime NULL, CONSTRAINT xdProductScreenTemplate_PK PRIMARY KEY (DistributorID, ProductScreenTemplateID));
CREATE TABLE xdProductScreenTemplateMapping(DistributorID int NOT NULL, PrincipleID int NOT NULL, MappingID int NOT NULL, ProductScreenTemplateID int NOT NULL, DistributorCategoryCode nvarchar(24) NULL, CustomerHierarchyCode nvarchar(100) NULL, CategoryCode1 int NULL, CategoryCode2 int NULL, CategoryCode3 int NULL, CategoryCode4 int NULL, CategoryCode5 int NULL, CategoryCode6 int NULL, CategoryCode7 int NULL, CategoryCode8 int NULL, CategoryCode9 int NULL, CONSTRAINT xdProductScreenTemplateMapping_PK PRIMARY KEY (DistributorID, MappingID));
CREATE TABLE xdProductScreenBlock(DistributorID int NOT NULL, PrincipleID int NOT NULL, ProductScreenTemplateID int NOT NULL, ProductBlockID int NOT NULL, ProductBlockType int NULL, ProductBlockCode nvarchar(50) NULL, ProductBlockDescription nvarchar(200) NOT NULL, ProductBlockDescriptionA nvarchar(200) NULL, ItemLimit int NULL, Orientation int NULL, SequenceNumber int NULL, ChildProductBlockList nvarchar(300) NULL, Status int NULL, CONSTRAINT xdProductScreenBlock_PK PRIMARY KEY (DistributorID, ProductBlockID));
CREATE TABLE xdAppThemeTemplate(DistributorID int NOT NULL, PrincipleID int NOT NULL, AppThemeTemplateID int NOT NULL, AppThemeTemplateCode nvarchar(50) NOT NULL, ModifiedDateTime datetime NULL, CONSTRAINT xdAppThemeTemplate_PK PRIMARY KEY (DistributorID, AppThemeTemplateID));
CREATE TABLE xdAppThemeTemplateMapping(DistributorID int NOT NULL, PrincipleID int NOT NULL, MappingID int NOT NULL, AppThemeTemplateID int NOT NULL, DistributorCategoryCode nvarchar(24) NULL, CustomerHierarchyCode nvarchar(100) NULL, CategoryCode1 int NULL, CategoryCode2 int NULL, CategoryCode3 int NULL, CategoryCode4 int NULL, CategoryCode5 int NULL, CategoryCode6 int NULL, CategoryCode7 int NULL, CategoryCode8 int NULL, CategoryCode9 int NULL, CONSTRAINT xdAppThemeTemplateMapping_PK PRIMARY KEY (DistributorID, MappingID));
CREATE TABLE xdAppThemeAttributeMaster(DistributorID int NOT NULL, AttributeID int NOT NULL, AttributeType int NOT NULL, AttributeDescription nvarchar(100) NULL, CONSTRAINT xdAppThemeAttributeMaster_PK PRIMARY KEY (DistributorID, AttributeID));
CREATE TABLE xdAppThemeTemplateAttribute(DistributorID int NOT NULL, AppThemeTemplateID int NOT NULL, AttributeID int NOT NULL, AttributeValue nvarchar(100) NULL, CONSTRAINT xdAppThemeTemplateAttribute_PK PRIMARY KEY (DistributorID, AppThemeTemplateID, AttributeID));
CREATE TABLE xnTaskDefinition(DistributorID int NOT NULL, TaskID int NOT NULL, TaskKey int NOT NULL, Description nvarchar(200) NULL, DescriptionA nvarchar(200) NULL, BannerImageURL nvarchar(400) NULL, ImageURL nvarchar(400) NULL, RepeatInterval int NULL, TermsAndConditions text NULL, ModifiedDateTime datetime NULL, CONSTRAINT xnTaskDefinition_PK PRIMARY KEY (DistributorID, TaskID));
CREATE TABLE xnCustomerTaskMapping(DistributorID int NOT NULL, MappingID int NOT NULL, TaskKey int NOT NULL, CustomerID int NULL, StartDate datetime NOT NULL, EndDate datetime NOT NULL, EnrollmentStartDate datetime NULL, EnrollmentEndDate datetime NULL, CONSTRAINT xnCustomerTaskMapping_PK PRIMARY KEY (DistributorID, MappingID));
CREATE TABLE xnTaskInstruction(DistributorID int NOT NULL, TaskID int NOT NULL, SequenceNo int NOT NULL, Description nvarchar(400) NULL, DescriptionA nvarchar(400) NULL, CONSTRAINT xnTaskInstruction_PK PRIMARY KEY (DistributorID, TaskID, SequenceNo));
CREATE TABLE xoCustomerTaskStatus(DistributorID int NOT NULL, CustomerTaskStatusID int NOT NULL, CustomerID int NOT NULL, TaskID int NOT NULL, SubTaskID nvarchar(50) NULL, ResponseDateTime datetime NULL, Status int NULL, TaskURL nvarchar(400) NULL, ModifiedDateTime datetime NULL, Latitude float NULL, Longitude float NULL, CONSTRAINT xoCustomerTaskStatus_PK PRIMARY KEY (DistributorID, CustomerTaskStatusID));

-- ------------------------------------------------------------------ country, accounts, providers, outlets
INSERT INTO xoCountry(CountryCode, CountryName, CurrentAppVersionCode, CurrentAppVersionName, ApplicationPath, AppUpdateMode, IOS_AppVersionNumber, IOS_AppUpdateMode, CallingCode)
VALUES ('MY', 'Malaysia', '1', '1.0', '', 0, '1.0', 0, 60);
INSERT INTO srv_country(CountryCode, MobileFormat) VALUES ('MY', '##########');

INSERT INTO srv_user(UserID, Email, Phone, PasswordHash, Salt, FirstName, LastName, ShopName, CountryCode, RegistrationKey, Validated, EmailVerified, PhoneVerified, CreatedAt)
VALUES (1, 'ali@example.com', '60123456789', 'e0fb93db9ebf9fb22ab38a5e60c6c6ba6d85c285669fe563a37b8d5537cea3c3', 'seed', 'Ali', 'Hassan', 'Kedai Runcit Ali', 'MY', 'REG-ALI-0001', 1, 1, 1, '2024-01-01 00:00:00');

-- Support user (salesman-assisted login): support@example.com, password Secret@123
INSERT INTO srv_support_user VALUES (1, 'support@example.com', 'e0fb93db9ebf9fb22ab38a5e60c6c6ba6d85c285669fe563a37b8d5537cea3c3', 'seed', 'Add');

INSERT INTO srv_provider VALUES
 (1, 11, 'SRF', 'Sunrise Foods Sdn Bhd', 'MY', 'A', 1, 1, '{BASE}img/srf-logo.png', 'Sunrise Foods', 'Sunrise Foods', 'GT', '60312345678'),
 (2, 12, 'BPB', 'Bluepeak Beverages Sdn Bhd', 'MY', 'A', 0, 0, '{BASE}img/bpb-logo.png', 'Bluepeak Beverages', 'Bluepeak Beverages', 'GT', '60387654321');
INSERT INTO srv_distributor VALUES
 (101, 1, 1, 'SRF-KL', 'Sunrise Foods Kuala Lumpur', 10, 'KL01', 'Kuala Lumpur Depot', 'SRF_DIST101', 'GT', '{BASE}img/srf-dist.png', 'SRF', 10101),
 (201, 2, 2, 'BPB-KL', 'Bluepeak Beverages Kuala Lumpur', 20, 'KL02', 'Shah Alam Depot', 'BPB_DIST201', 'GT', '{BASE}img/bpb-dist.png', 'BPB', 20101);
INSERT INTO srv_outlet VALUES (101, 5001, 'C5001', 'INV5001', 'GT'), (101, 5002, 'C5002', 'INV5002', 'GT'), (201, 7001, 'C7001', 'INV7001', 'GT');
INSERT INTO srv_mapping VALUES (1, 101, 5001, 1, 1, '2024-01-01 00:00:00'), (1, 201, 7001, 1, 1, '2024-01-01 00:00:00');
INSERT INTO srv_cart VALUES (101, 5001, 'CART-101-5001-1', 0);
INSERT INTO srv_status_enum VALUES
 (1, 4, 1, 'Business registration (SSM)', 'Pendaftaran perniagaan (SSM)', '2024-01-01 00:00:00'),
 (1, 4, 2, 'Identity card (MyKad)', 'Kad pengenalan (MyKad)', '2024-01-01 00:00:00'),
 (1, 4, 3, 'Trading licence', 'Lesen perniagaan', '2024-01-01 00:00:00');

-- ------------------------------------------------------------------ principle, distributor and category settings (selfie tables)
INSERT INTO XoPrincipleParameters(PrincipleNumber, ParameterID, ParameterValue, IsEnabled) VALUES
 (1, 1, '{BASE}img/terms.png', 1), (1, 2, '{BASE}img/faq.png', 1), (1, 5, 'STUBACCESSKEY', 1), (1, 6, 'stub-secret-key', 1),
 (1, 7, 'xnapp-uploads', 1), (1, 8, '{BASE}xnapp-uploads/', 1), (1, 9, '3', 1), (1, 10, '1', 1), (1, 11, '0', 1), (1, 12, '1', 1),
 (1, 13, '0', 1), (1, 15, '5', 1), (1, 16, '1', 1), (1, 25, '1', 1), (1, 26, '1', 1), (1, 27, '2', 1), (1, 90, '1', 1), (1, 30, '1', 1), (1, 31, '0', 1), (1, 38, '1', 1), (1, 39, '1', 1), (1, 40, '1', 1),
 (1, 43, '2', 1), (1, 44, '1', 1), (1, 45, '0', 1), (1, 47, '1', 1), (1, 49, '2', 1), (1, 56, 'PCS', 1), (1, 59, '0', 1),
 (1, 61, '1', 1), (1, 62, '2', 1), (1, 75, '1', 1), (1, 77, '1', 1), (1, 79, '1', 1), (1, 82, '60', 1), (1, 83, '1', 1), (1, 84, '1', 1), (1, 85, '3', 1),
 (1, 94, '#D84315', 1), (1, 95, '#FFFFFF', 1), (1, 97, '#2E7D32', 1), (1, 98, '#C62828', 1), (1, 99, '{BASE}img/srf-logo.png', 1),
 (1, 122, 'stub-map-key', 1), (1, 125, 'srfsearch', 1), (1, 126, 'srf-search-pass', 1), (1, 127, '2', 1), (1, 128, '{BASE}search/', 1),
 (1, 129, '1', 1), (1, 130, '1', 1), (1, 131, '1', 1), (1, 132, '300', 1), (1, 133, '20', 1), (1, 134, '5', 1), (1, 135, '0', 1),
 (1, 103, '{BASE}landing?outlet=<OUTLET_CODE>&dist=<DISTRIBUTOR_CODE>&phone=<PHONE_NO>&email=<EMAIL_ID>', 1), (1, 138, ' ', 1), (1, 139, '10', 1), (1, 140, '5000', 1), (1, 141, '1', 1), (1, 142, '{BASE}search/api/product/appsearch', 1),
 (2, 1, '{BASE}img/terms.png', 1), (2, 2, '{BASE}img/faq.png', 1), (2, 5, 'STUBACCESSKEY', 1), (2, 6, 'stub-secret-key', 1),
 (2, 7, 'xnapp-uploads', 1), (2, 8, '{BASE}xnapp-uploads/', 1), (2, 10, '1', 1), (2, 11, '0', 1), (2, 12, '1', 1), (2, 13, '0', 1),
 (2, 26, '1', 1), (2, 27, '2', 1), (2, 30, '1', 1), (2, 38, '1', 1), (2, 39, '0', 1), (2, 43, '2', 1), (2, 56, 'BTL', 1), (2, 85, '3', 1), (2, 94, '#1565C0', 1),
 (2, 95, '#FFFFFF', 1), (2, 97, '#2E7D32', 1), (2, 98, '#C62828', 1), (2, 125, 'bpbsearch', 1), (2, 126, 'bpb-search-pass', 1),
 (2, 127, '2', 1), (2, 128, '{BASE}search/', 1), (2, 129, '1', 1), (2, 133, '20', 1), (2, 140, '3000', 1), (2, 142, '{BASE}search/api/product/appsearch', 1);
-- Sunrise Foods has a privacy policy (18, 19) besides its terms (1, in Malay 3): its terms dialog asks for both;
-- Bluepeak has its terms in English only
INSERT INTO XoPrincipleParameters(PrincipleNumber, ParameterID, ParameterValue, IsEnabled) VALUES (1, 18, '{BASE}img/privacy.png', 1), (1, 19, '{BASE}img/privacy-ms.png', 1),
 (1, 3, '{BASE}img/terms-ms.png', 1);
INSERT INTO xoDistributorParameters VALUES (1, 101, 140, '4000', 1), (2, 201, 140, '2500', 1);
INSERT INTO xoDistributorCategory VALUES (1, 'GT', 'General Trade', 'Perdagangan Am', 'Sunrise Retail', 'Sunrise Runcit', '{BASE}img/srf-dist.png', 1, 1),
 (2, 'GT', 'General Trade', 'Perdagangan Am', 'Bluepeak Retail', 'Bluepeak Runcit', '{BASE}img/bpb-dist.png', 1, 0);
INSERT INTO xoDistributorCategoryParameters VALUES (1, 'GT', 133, '20', 1), (2, 'GT', 133, '20', 1);
INSERT INTO xoOrderStatusEnum VALUES (1, -1, 'Pending', 'Belum selesai', '#9E9E9E'), (1, 0, 'Confirmed', 'Disahkan', '#1976D2'),
 (1, 1, 'Delivered', 'Dihantar', '#2E7D32'), (1, 2, 'Cancelled', 'Dibatalkan', '#C62828'), (1, 3, 'Invoiced', 'Diinvois', '#6A1B9A'),
 (1, 7, 'Submitted', 'Dihantar masuk', '#F9A825'), (1, 8, 'Accepted', 'Diterima', '#00897B');
INSERT INTO xoMobileDisplayMessageFormat VALUES (1, 1, 'Buy {0} get {1} free', 'Beli {0} percuma {1}', 1),
 (2, 2, '{0}% off', 'Diskaun {0}%', 1), (3, 1, 'Save RM{0}', 'Jimat RM{0}', 2);
-- the parts of a promotion's generated description (auto banners, slabs): MessageType 5 on quantity / 6 on value, then
-- 7 amount off / 8 percent off / 9 free goods / 11 other; <QFN> qualification, <QUOM> its unit, <ASN> assignment, <AUOM> its unit, <CS> currency
INSERT INTO xoMobileDisplayMessageFormat VALUES (4, 5, 'Buy <QFN> <QUOM>', 'Beli <QFN> <QUOM>', 1), (5, 6, 'Spend <CS><QFN>', 'Belanja <CS><QFN>', 1),
 (6, 7, 'save <CS><ASN>', 'jimat <CS><ASN>', 1), (7, 8, 'get <ASN>% off', 'diskaun <ASN>%', 1), (8, 9, 'get <ASN> <AUOM> free', 'percuma <ASN> <AUOM>', 1),
 (9, 11, 'save <CS><ASN>', 'jimat <CS><ASN>', 1);
INSERT INTO XoHelpOverlayConfig VALUES (1, 'XS_LANDING', 'XS_SEARCH', 1, 1, 40, 0, 0, 'Search the catalogue here', 'Cari katalog di sini', 20, 1),
 (1, 'XS_LANDING', 'XS_CART', 1, 1, 40, 0, 0, 'Your cart: tap to review the order', 'Troli anda', 20, 2),
 (1, 'XS_MYACCOUNT', 'XS_EDIT', 1, 1, 30, 0, 0, 'Edit your profile here', 'Ubah profil di sini', 20, 1),
 (1, 'XS_PAYMENT', 'XS_STATUS', 1, 1, 30, 0, 0, 'Invoices waiting for payment', 'Invois menunggu bayaran', 20, 1),
 (1, 'XS_PAYMENT', 'XS_BALANCE', 1, 1, 30, 0, 0, 'What is still to pay', 'Baki untuk dibayar', 20, 2);
INSERT INTO XoSupportDetails(SeqNo, Module_Name, SubModule_Name, Description) VALUES (1, 'Orders', 'Cancel', 'Cancel an order from Order History within 60 minutes.'),
 (2, 'Orders', 'Delivery', 'Orders placed before 3 pm are delivered the next working day.'), (3, 'Account', 'Password', 'Use Forgot Password on the login screen.');

-- ------------------------------------------------------------------ distributor master data
INSERT INTO RtTenantDetails VALUES (101, 1, 'SRF-KL', 'Sunrise Foods Kuala Lumpur', 11), (201, 2, 'BPB-KL', 'Bluepeak Beverages Kuala Lumpur', 12);
INSERT INTO RtLocationDetails(DistributorID, TenantID, LocationID, LocationCode, LocationName, Address, City, State, Country, Zip, Phone, Email, BaseCurrencyID, SalesTaxNumber)
VALUES (101, 1, 10, 'KL01', 'Kuala Lumpur Depot', '12 Jalan Industri', 'Kuala Lumpur', 'WP Kuala Lumpur', 'Malaysia', '50000', '60312345678', 'orders@sunrise.example', 1, 'SST-101'),
 (201, 2, 20, 'KL02', 'Shah Alam Depot', '8 Jalan Kilang', 'Shah Alam', 'Selangor', 'Malaysia', '40000', '60387654321', 'orders@bluepeak.example', 1, 'SST-201');
INSERT INTO RtLocationParameters VALUES (101, 1, 10, 508, '1', 1), (101, 1, 10, 516, '1', 1), (101, 1, 10, 1021, 'en_MY', 1), (201, 2, 20, 508, '1', 1);
INSERT INTO RtCurrencyMaster VALUES (101, 1, 1, 'MYR', 'Malaysian Ringgit', 'RM'), (201, 2, 1, 'MYR', 'Malaysian Ringgit', 'RM');
INSERT INTO RtDivisions VALUES (101, 1, 1, 'DRY', 'Dry Goods', NULL), (201, 2, 1, 'BEV', 'Beverages', NULL);
INSERT INTO RtRouteDetails VALUES (101, 10, 1, 'R101', 'KL Central Route', 'Laluan KL Tengah', '2024-01-02 00:00:00', 1, 1, 1), (201, 20, 1, 'R201', 'Shah Alam Route', 'Laluan Shah Alam', '2024-01-02 00:00:00', 1, 1, 1);
INSERT INTO RtCustomerCategory VALUES (101, 1, 1, 1, 'GROCERY', 'Grocery store'), (201, 2, 1, 1, 'GROCERY', 'Grocery store');
INSERT INTO xdCustomerHierarchy VALUES (101, 1, 1, '', 'RT', 'Retail', 'Runcit', ''), (101, 1, 2, 'RT', 'GR', 'Grocery', 'Kedai runcit', 'RT'),
 (201, 2, 1, '', 'RT', 'Retail', 'Runcit', ''), (201, 2, 2, 'RT', 'GR', 'Grocery', 'Kedai runcit', 'RT');
INSERT INTO RtSalesManDetails VALUES (101, 31, 'S031', 'Siti Aminah', 'Siti Aminah', 'Sales representative', 'Wakil jualan', '12 Jalan Industri', 'Kuala Lumpur', 'WP Kuala Lumpur', '50000', '60129876543', '{BASE}img/salesman-31.png', '2024-01-01 00:00:00'),
 (201, 41, 'S041', 'Raj Kumar', 'Raj Kumar', 'Sales representative', 'Wakil jualan', '8 Jalan Kilang', 'Shah Alam', 'Selangor', '40000', '60131234567', '{BASE}img/salesman-41.png', '2024-01-01 00:00:00');
INSERT INTO RtTaxMaster VALUES (101, 1, 1, 'SST 6%', 6, 0, 0, 0, 0), (101, 1, 2, 'Exempt', 0, 0, 0, 0, 0), (201, 2, 1, 'SST 10%', 10, 0, 0, 0, 0);
INSERT INTO RtMonthlyCycle VALUES (101, 'MOC-2024', '2024-01-01 00:00:00', '2024-01-01 00:00:00', '2099-12-31 23:59:59'), (201, 'MOC-2024', '2024-01-01 00:00:00', '2024-01-01 00:00:00', '2099-12-31 23:59:59');
INSERT INTO RtPrincipleLogo VALUES (101, 11, '{BASE}img/srf-logo.png', '{BASE}img/srf-logo-s.png', '{BASE}img/srf-mark.png', NULL, NULL), (201, 12, '{BASE}img/bpb-logo.png', '{BASE}img/bpb-logo-s.png', '{BASE}img/bpb-mark.png', NULL, NULL);
-- order cancellation reasons: list type 3 (CancelOrderDlgFragment)
INSERT INTO xoListSelection VALUES (101, 11, 1, 3, 'WRONGITEM', 'Ordered the wrong item', 'Tersalah pesan'), (101, 11, 2, 3, 'LATE', 'Delivery too late', 'Penghantaran lewat'),
 (101, 11, 3, 3, 'DUPLICATE', 'Duplicate order', 'Pesanan berganda'), (201, 12, 1, 3, 'WRONGITEM', 'Ordered the wrong item', 'Tersalah pesan');
INSERT INTO RtUploadTables VALUES
 (101, 1, 1, 'XOUpload', 1, 'INSERT', 'XoSOHeader', 'SELECT A.* FROM XoSOHeader AS A', 'XOSOHEADER,TENANTID,SYNCKEY'),
 (101, 1, 2, 'XOUpload', 2, 'INSERT', 'xoSODetail', 'SELECT A.* FROM xoSODetail AS A', 'XOSOHEADER,TENANTID,SYNCKEY'),
 (101, 1, 3, 'XOUpload', 3, 'INSERT', 'XoSOPromoDetail', 'SELECT A.* FROM XoSOPromoDetail AS A', 'XOSOHEADER,TENANTID,SYNCKEY'),
 (101, 1, 4, 'XOUpload', 4, 'INSERT', 'XoSOTaxDetail', 'SELECT A.* FROM XoSOTaxDetail AS A', 'XOSOHEADER,TENANTID,SYNCKEY'),
 (201, 2, 1, 'XOUpload', 1, 'INSERT', 'XoSOHeader', 'SELECT A.* FROM XoSOHeader AS A', 'XOSOHEADER,TENANTID,SYNCKEY'),
 (201, 2, 2, 'XOUpload', 2, 'INSERT', 'xoSODetail', 'SELECT A.* FROM xoSODetail AS A', 'XOSOHEADER,TENANTID,SYNCKEY'),
 (201, 2, 3, 'XOUpload', 3, 'INSERT', 'XoSOPromoDetail', 'SELECT A.* FROM XoSOPromoDetail AS A', 'XOSOHEADER,TENANTID,SYNCKEY'),
 (201, 2, 4, 'XOUpload', 4, 'INSERT', 'XoSOTaxDetail', 'SELECT A.* FROM XoSOTaxDetail AS A', 'XOSOHEADER,TENANTID,SYNCKEY');

-- ------------------------------------------------------------------ product hierarchy (full code = Parent_Hierarchy_Code || Hierarchy_Code)
INSERT INTO xdProductHierarchy VALUES
 (101, 1, 'a1000000-0000-0000-0000-000000000001', 1, '', 'F', 'Food', 'Makanan', ''),
 (101, 1, 'a1000000-0000-0000-0000-000000000002', 2, 'F', '01', 'Noodles', 'Mi', 'F'),
 (101, 1, 'a1000000-0000-0000-0000-000000000003', 2, 'F', '02', 'Staples', 'Barangan asas', 'F'),
 (101, 1, 'a1000000-0000-0000-0000-000000000004', 2, 'F', '03', 'Snacks and canned food', 'Snek dan makanan tin', 'F'),
 (201, 2, 'b2000000-0000-0000-0000-000000000001', 1, '', 'B', 'Beverages', 'Minuman', ''),
 (201, 2, 'b2000000-0000-0000-0000-000000000002', 2, 'B', '01', 'Water', 'Air', 'B'),
 (201, 2, 'b2000000-0000-0000-0000-000000000003', 2, 'B', '02', 'Juices and tea', 'Jus dan teh', 'B'),
 (201, 2, 'b2000000-0000-0000-0000-000000000004', 2, 'B', '03', 'Soft drinks', 'Minuman ringan', 'B');
INSERT INTO xdProductHierarchyImage(DistributorID, PrincipleID, HierarchyCode, Hierarchy_Name, HierarchyImageURL, Thumbnail_HierarchyImageURL, Hierarchy_NameA, ModifiedDateTime, SequenceNumber, BannerImage, HierarchyPromoBannerImage, ColorCode) VALUES
 (101, 11, 'F', 'Food', '{BASE}img/cat-F.png', '{BASE}img/cat-F-s.png', 'Makanan', '2024-01-01 00:00:00', 1, '{BASE}img/ban-F.png', '{BASE}img/promo-F.png', '#FFB74D'),
 (101, 11, 'F01', 'Noodles', '{BASE}img/cat-F01.png', '{BASE}img/cat-F01-s.png', 'Mi', '2024-01-01 00:00:00', 1, NULL, '{BASE}img/promo-F01.png', '#FFCC80'),
 (101, 11, 'F02', 'Staples', '{BASE}img/cat-F02.png', '{BASE}img/cat-F02-s.png', 'Barangan asas', '2024-01-01 00:00:00', 2, NULL, '{BASE}img/promo-F02.png', '#FFE0B2'),
 (101, 11, 'F03', 'Snacks and canned food', '{BASE}img/cat-F03.png', '{BASE}img/cat-F03-s.png', 'Snek dan makanan tin', '2024-01-01 00:00:00', 3, NULL, '{BASE}img/promo-F03.png', '#FFF3E0'),
 (201, 12, 'B', 'Beverages', '{BASE}img/cat-B.png', '{BASE}img/cat-B-s.png', 'Minuman', '2024-01-01 00:00:00', 1, '{BASE}img/ban-B.png', '{BASE}img/promo-B.png', '#64B5F6'),
 (201, 12, 'B01', 'Water', '{BASE}img/cat-B01.png', '{BASE}img/cat-B01-s.png', 'Air', '2024-01-01 00:00:00', 1, NULL, NULL, '#90CAF9'),
 (201, 12, 'B02', 'Juices and tea', '{BASE}img/cat-B02.png', '{BASE}img/cat-B02-s.png', 'Jus dan teh', '2024-01-01 00:00:00', 2, NULL, NULL, '#BBDEFB'),
 (201, 12, 'B03', 'Soft drinks', '{BASE}img/cat-B03.png', '{BASE}img/cat-B03-s.png', 'Minuman ringan', '2024-01-01 00:00:00', 3, NULL, NULL, '#E3F2FD');
INSERT INTO RtProductCategory VALUES (101, 1, 1, 'DRY', 'Dry goods'), (201, 1, 1, 'BEV', 'Beverages');
INSERT INTO xdProductCategoryImage VALUES (101, 11, 'DRY', '{BASE}img/promo-dry.png', '#FFB74D', '2024-01-01 00:00:00'), (201, 12, 'BEV', '{BASE}img/promo-bev.png', '#64B5F6', '2024-01-01 00:00:00');

-- ------------------------------------------------------------------ products: one row per unit; ItemCode shared by an item's units
-- (the app builds its unit columns from the first four xdUOM rows of a distributor: at most four units each)
CREATE TEMP TABLE seed_item(Dist int, Tenant int, Principle int, Num int, Code text, Descr text, DescrA text, Hier text, Uom text, Numer int, IsBase int, Price real, Tax int, Ean text, Pack text, Stock real, Seq int);
INSERT INTO seed_item VALUES
 (101, 1, 11, 1001, 'SRF-001', 'Sunrise Instant Noodles Chicken 75g', 'Mi Segera Ayam 75g', 'F01', 'PCS', 1, 1, 0.90, 1, '9555000000011', '75g', 3000, 1),
 (101, 1, 11, 1101, 'SRF-001', 'Sunrise Instant Noodles Chicken 75g', 'Mi Segera Ayam 75g', 'F01', 'CTN', 30, 0, 25.50, 1, '9555000000012', '30 x 75g', 0, 1),
 (101, 1, 11, 1002, 'SRF-002', 'Sunrise Instant Noodles Curry 80g', 'Mi Segera Kari 80g', 'F01', 'PCS', 1, 1, 1.00, 1, '9555000000028', '80g', 2400, 2),
 (101, 1, 11, 1003, 'SRF-003', 'Sunrise Fragrant Rice 5kg', 'Beras Wangi 5kg', 'F02', 'PCS', 1, 1, 21.90, 2, '9555000000035', '5kg', 400, 3),
 (101, 1, 11, 1004, 'SRF-004', 'Sunrise Palm Cooking Oil 2L', 'Minyak Masak Sawit 2L', 'F02', 'PCS', 1, 1, 11.50, 2, '9555000000042', '2L', 600, 4),
 (101, 1, 11, 1104, 'SRF-004', 'Sunrise Palm Cooking Oil 2L', 'Minyak Masak Sawit 2L', 'F02', 'CTN', 6, 0, 66.00, 2, '9555000000043', '6 x 2L', 0, 4),
 (101, 1, 11, 1005, 'SRF-005', 'Sunrise Refined Sugar 1kg', 'Gula Halus 1kg', 'F02', 'PCS', 1, 1, 2.85, 2, '9555000000059', '1kg', 1200, 5),
 (101, 1, 11, 1006, 'SRF-006', 'Sunrise Wheat Flour 1kg', 'Tepung Gandum 1kg', 'F02', 'PCS', 1, 1, 2.60, 2, '9555000000066', '1kg', 900, 6),
 (101, 1, 11, 1007, 'SRF-007', 'Sunrise Cream Crackers 400g', 'Biskut Krim 400g', 'F03', 'PCS', 1, 1, 4.20, 1, '9555000000073', '400g', 800, 7),
 (101, 1, 11, 1107, 'SRF-007', 'Sunrise Cream Crackers 400g', 'Biskut Krim 400g', 'F03', 'BOX', 12, 0, 48.00, 1, '9555000000074', '12 x 400g', 0, 7),
 (101, 1, 11, 1008, 'SRF-008', 'Sunrise Sardines in Tomato Sauce 425g', 'Sardin Sos Tomato 425g', 'F03', 'PCS', 1, 1, 5.90, 1, '9555000000080', '425g', 500, 8),
 (101, 1, 11, 1108, 'SRF-008', 'Sunrise Sardines in Tomato Sauce 425g', 'Sardin Sos Tomato 425g', 'F03', 'CTN', 24, 0, 135.00, 1, '9555000000081', '24 x 425g', 0, 8),
 (101, 1, 11, 1009, 'SRF-009', 'Sunrise Soy Sauce 640ml', 'Kicap Soya 640ml', 'F02', 'PCS', 1, 1, 3.20, 2, '9555000000097', '640ml', 720, 9),
 (101, 1, 11, 1109, 'SRF-009', 'Sunrise Soy Sauce 640ml', 'Kicap Soya 640ml', 'F02', 'CTN', 12, 0, 36.00, 2, '9555000000098', '12 x 640ml', 0, 9),
 (201, 2, 12, 2001, 'BPB-001', 'Bluepeak Mineral Water 1.5L', 'Air Mineral 1.5L', 'B01', 'BTL', 1, 1, 1.60, 1, '9556000000017', '1.5L', 5000, 1),
 (201, 2, 12, 2101, 'BPB-001', 'Bluepeak Mineral Water 1.5L', 'Air Mineral 1.5L', 'B01', 'CTN', 12, 0, 18.00, 1, '9556000000018', '12 x 1.5L', 0, 1),
 (201, 2, 12, 2002, 'BPB-002', 'Bluepeak Orange Juice 1L', 'Jus Oren 1L', 'B02', 'BTL', 1, 1, 6.50, 1, '9556000000024', '1L', 700, 2),
 (201, 2, 12, 2003, 'BPB-003', 'Bluepeak Cola 325ml Can', 'Kola 325ml Tin', 'B03', 'BTL', 1, 1, 1.90, 1, '9556000000031', '325ml', 4800, 3),
 (201, 2, 12, 2103, 'BPB-003', 'Bluepeak Cola 325ml Can', 'Kola 325ml Tin', 'B03', 'CTN', 24, 0, 42.00, 1, '9556000000032', '24 x 325ml', 0, 3),
 (201, 2, 12, 2004, 'BPB-004', 'Bluepeak Lemon Iced Tea 500ml', 'Teh Ais Lemon 500ml', 'B02', 'BTL', 1, 1, 2.40, 1, '9556000000048', '500ml', 1500, 4);

INSERT INTO RtProduct(DistributorID, TenantID, ItemNumber, ItemCode, EANNumber, ItemTypeCode, ItemDescription, ItemDescriptionA, DivisionID, CategoryCode1,
  HierarchyCode, IsBUOM, PackSize, UnitsOfMeasure, Numerator, Denominator, TaxID, UnitCost, DefaultDebitPrice, ChangeLimit, PriceLevel1, PriceLevel2,
  CodeDateFormat, IsBatchManaged, SequenceNumber, MobileStatus, InventoryThreshold, MRP, IsActive, EnableForRetailer, ItemPrice, DisplayItemPrice, SellingUOMItemPrice, IsUpdated, CategoryCode)
SELECT Dist, Tenant, Num, Code, Ean, 1, Descr, DescrA, 1, 1, Hier, IsBase, Pack, Uom, Numer, 1, Tax, round(Price * 0.8, 2), Price, 0, Price, round(Price * 0.97, 2),
  0, 0, Seq, 1, 10, round(Price * 1.1, 2), 1, 1, Price, Price, Price, 1, 1 FROM seed_item;
-- no unit is sold by weight (the promotion calculation reads UseAlternativeUOM of every free good)
UPDATE RtProduct SET UseAlternativeUOM = 0;
-- the soy sauce is sold only in whole cartons (minimum order factor)
UPDATE RtProduct SET MinimumXOOrderFactorUOM = 'CTN' WHERE ItemCode = 'SRF-009';
-- the selling unit rows that the price calculation reads (ItemTypeCode 1, selling UOM of the principle)
INSERT INTO RtProductInfo SELECT Dist, Tenant, Num, Code, 1, Descr, DescrA, Ean, IsBase, Uom, Numer, 1, Hier, 1 FROM seed_item;
INSERT INTO RtAuthorizedItemDetail SELECT Dist, 1, Num FROM seed_item;
INSERT INTO RtWarehouseInventory SELECT Dist, 1, Num, Stock FROM seed_item WHERE IsBase = 1;
INSERT INTO xoInventoryThreshold SELECT Dist, Tenant, CASE Dist WHEN 101 THEN 10 ELSE 20 END, Num, 10 FROM seed_item WHERE IsBase = 1;
INSERT INTO xdProductImage(DistributorID, PrincipleID, ItemCode, ItemDescription, Packsize, ProductImageURL, Thumbnail_ProductImageURL, ItemDescriptionA, ModifiedDateTime,
  SequenceNumber, SearchTags, ProductRichDescription1, ProductRichDescription2, ProductRichDescription1A, ProductRichDescription2A, IncludeInBanner, OOSIndex, ItemDescriptionAUpper, SearchTag, DietType)
SELECT Dist, Principle, Code, Descr, Pack, '{BASE}img/' || Code || '.png', '{BASE}img/' || Code || '-s.png', DescrA, '2024-01-01 00:00:00', Seq,
  lower(Descr), 'Made in Malaysia. Pack: ' || Pack, 'Store in a cool, dry place.', 'Buatan Malaysia. Pek: ' || Pack, 'Simpan di tempat sejuk dan kering.', CASE WHEN Seq <= 2 THEN 1 ELSE 0 END, 0, upper(DescrA), lower(Hier), 1
FROM seed_item WHERE IsBase = 1;
-- the chicken noodles have a second picture (the app splits ProductImageURL at ';')
-- a cooking video of the chicken noodles for the home screen's video block
UPDATE xdProductImage SET VideoURL = 'https://www.youtube.com/watch?v=stubNoodle1' WHERE ItemCode = 'SRF-001';
UPDATE xdProductImage SET ProductImageURL = ProductImageURL || ';{BASE}img/SRF-001-back.png' WHERE ItemCode = 'SRF-001';
INSERT INTO RTUOM SELECT Dist, Tenant, row_number() OVER (PARTITION BY Dist ORDER BY Uom), Uom, Uom, 1, NULL, NULL FROM (SELECT DISTINCT Dist, Tenant, Uom FROM seed_item);
INSERT INTO xdUOM SELECT DistributorID, UOMID, CASE DistributorID WHEN 101 THEN 11 ELSE 12 END, UnitsOfMeasure,
  CASE UnitsOfMeasure WHEN 'PCS' THEN 'Piece' WHEN 'CTN' THEN 'Carton' WHEN 'BTL' THEN 'Bottle' WHEN 'BAG' THEN 'Bag' WHEN 'BOX' THEN 'Box' WHEN 'TIN' THEN 'Tin' ELSE 'Can' END,
  CASE UnitsOfMeasure WHEN 'PCS' THEN 'Keping' WHEN 'CTN' THEN 'Karton' WHEN 'BTL' THEN 'Botol' WHEN 'BAG' THEN 'Beg' WHEN 'BOX' THEN 'Kotak' WHEN 'TIN' THEN 'Tin' ELSE 'Tin' END, 1 FROM RTUOM;
-- prices: price list 1 (the outlet's pricing key) a little under the default price; one temporary price reduction
INSERT INTO RtPricingControl VALUES (101, 1, 1, 'PL-GT', 'General trade price list', '2024-01-01 00:00:00', '2099-12-31 23:59:59'),
 (201, 2, 1, 'PL-GT', 'General trade price list', '2024-01-01 00:00:00', '2099-12-31 23:59:59');
INSERT INTO RtPricingDetail SELECT Dist, Tenant, 1, Hier, Num, NULL, round(Price * 0.98, 2), 'pd-' || Dist || '-' || Num FROM seed_item;
INSERT INTO RtTPRDetails VALUES (101, 1, 1, 1006, 2, 5, 1), (201, 2, 1, 2002, 1, 0.50, 1);
INSERT INTO xdSearchTagMaster VALUES (101, 11, 1, 'noodles', 'Noodles', 'Mi', '{BASE}img/tag-noodles.png', NULL, 1, '2024-01-01 00:00:00'),
 (101, 11, 2, 'staples', 'Kitchen staples', 'Barangan dapur', '{BASE}img/tag-staples.png', NULL, 2, '2024-01-01 00:00:00'),
 (201, 12, 1, 'drinks', 'Cold drinks', 'Minuman sejuk', '{BASE}img/tag-drinks.png', NULL, 1, '2024-01-01 00:00:00');
-- recommended hierarchy codes go into an IN (...) list: quoted, separated by ';' or ','
INSERT INTO xdProductRecommendations VALUES (101, 1, 'RTGR', 'F01', '''F02''', '''F01'';''F03''', '2024-01-01 00:00:00');
INSERT INTO xdNormDefinition VALUES (101, 11, 1, 'MUSTSELL', 0, 1, 0), (101, 11, 2, 'NEW', 1, 1, 0), (101, 11, 3, 'FAV', 0, 1, 1);
INSERT INTO RTROUTEBOOK VALUES (101, 1001, 'F01', '1100000000000000', 40, 40, 1), (101, 1003, 'F02', '1000000000000000', 4, 4, 2), (101, 1008, 'F03', '0100000000000000', 10, 10, 3);
INSERT INTO xoRouteBook VALUES (101, 1001, 'F01', '1000000000000000', 1, 1), (101, 1007, 'F03', '1000000000000000', 2, 2);
INSERT INTO xdModuleFlow VALUES (101, 11, 1, 'ORDER', 'Order taking', 'Ambil pesanan', 1, 1, 'SequenceNumber', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 0, 10);

-- ------------------------------------------------------------------ promotions of every kind the calculation handles
-- 1 amount off a line, 2 percent off a line (and a slab promotion), 4 free goods, 5 amount off the invoice (header level),
-- a route/customer/location quota on the sardines, and a percent off at the second provider.
-- A line promotion's discount goes to the items of its AssignmentGroup (BlPromotionCalculation.assignPromotion).
-- RangeBasis 0 no qualification, 1 quantity, 2 value; ProRata 'Y' the amount is per unit, 'N' once for the line;
-- a header promotion's ConditionType '' is what BlOrderTransaction.setHeaderProperties takes off the invoice.
INSERT INTO RtProductGroup(DistributorID, TenantID, GroupNumber, ItemNumber, ProductHierarchyCode, Quantity, UseInOr, SubHierarchyCode, ProductGroupID, BUOMItemNumber, IsUpdated) VALUES
 (101, 1, 1, 1001, 'F01', 1, 1, NULL, 1, 1001, 1), (101, 1, 2, 1004, 'F02', 1, 1, NULL, 2, 1004, 1),
 (101, 1, 3, 1002, 'F01', 1, 1, NULL, 3, 1002, 1), (101, 1, 4, 1002, 'F01', 1, 1, NULL, 4, 1002, 1),
 (101, 1, 5, 1007, 'F03', 1, 1, NULL, 5, 1007, 1), (101, 1, 6, 1008, 'F03', 1, 1, NULL, 6, 1008, 1),
 (201, 2, 21, 2003, 'B03', 1, 1, NULL, 21, 2003, 1);
INSERT INTO RtPromotionControl(DistributorID, TenantID, PromotionPlanNumber, PromotionCode, PromotionDescription, PromotionTypeCode, QualificationGroup, AssignmentGroup,
  RangeBasis, AmountBasis, ExclusionOption, PromotionIndicator, ConditionType, AllowPromotionQuota, PromotionQuota, ProRata, PromotionQuotaCode, HasQualifyProducts,
  PromotionRemarks, DisplayType, SlabType, IsUpdated) VALUES
 (101, 1, 1, 'PRM-NDL-20SEN', 'RM0.20 off every Chicken Noodles', 1, 1, 1, 0, 1, 0, 'L', 'AMOUNTOFF', 0, 0, 'Y', '', 1, 'Line amount off', 0, 0, 1),
 (101, 1, 2, 'PRM-OIL-10PCT', '10% off Cooking Oil', 2, 2, 2, 0, 2, 0, 'L', 'PERCENTOFF', 0, 0, 'Y', '', 1, 'Line percent off', 0, 0, 1),
 (101, 1, 3, 'PRM-CURRY-B10F1', 'Buy 10 Curry Noodles, get 1 free', 4, 3, 4, 1, 1, 0, 'L', 'FREEGOODS', 0, 0, 'N', '', 1, 'Free goods', 0, 0, 1),
 (101, 1, 4, 'PRM-BISC-SLAB', 'Cream Crackers: 5% off from 6, 10% off from 12', 2, 5, 5, 1, 2, 0, 'L', 'SLAB', 0, 0, 'Y', '', 1, 'Slab promotion', 0, 1, 1),
 (101, 1, 5, 'PRM-INV-RM5', 'RM5 off orders of RM100 or more', 5, NULL, NULL, 2, 1, 0, 'H', '', 0, 0, 'N', '', 0, 'Header level', 0, 0, 1),
 (101, 1, 6, 'PRM-SARD-QUOTA', 'RM0.50 off Sardines while the quota lasts', 1, 6, 6, 0, 1, 0, 'L', 'QUOTA', 2, 50, 'Y', 'Q-SARD', 1, 'Quota promotion', 0, 0, 1),
 (201, 2, 21, 'PRM-COLA-5PCT', '5% off Cola cans', 2, 21, 21, 0, 2, 0, 'L', 'PERCENTOFF', 0, 0, 'Y', '', 1, 'Line percent off', 0, 0, 1);
INSERT INTO RtPromotionAssignment VALUES
 (101, 1, 1, 1, 999999, 1, 0.20, 1, 1, 1), (101, 1, 2, 1, 999999, 1, 10, 1, 1, 1), (101, 1, 3, 10, 999999, 1, 1, 1, 10, 1),
 (101, 1, 4, 6, 11, 0, 5, 1, 1, 1), (101, 1, 4, 12, 999999, 0, 10, 2, 1, 1), (101, 1, 5, 100, 999999, 0, 5, 1, NULL, 1),
 (101, 1, 6, 1, 999999, 1, 0.50, 1, 1, 1), (201, 2, 21, 1, 999999, 1, 5, 1, 1, 1);
INSERT INTO RtCustomerPromotionMapping(DistributorID, TenantID, LocationID, CustomerID, CustomerHierarchyCode, PromotionPlanNumber, StartDate, EndDate, ActiveIndicator, SequenceNumber, Mapping_ID, IsUpdated)
SELECT DistributorID, TenantID, CASE DistributorID WHEN 101 THEN 10 ELSE 20 END, NULL, 'RT', PromotionPlanNumber, '2024-01-01 00:00:00', '2099-12-31 23:59:59', 1, PromotionPlanNumber, PromotionPlanNumber, 1 FROM RtPromotionControl;
INSERT INTO xdPromotionControlImage(DistributorID, PrincipleID, PromotionCode, PromotionDescription, PromotionImageURL, Thumbnail_PromotionImageURL, PromotionDescriptionA,
  IncludeInBanner, SequenceNumber, ModifiedDateTime, IsPromotionQuotaCode, IncludeInPromotionList, QuotaThresholdLevel1, QuotaThresholdLevel2, IsUpdated, Qualification, PromotionAmount,
  QualificationUOM, QualificationUOMA, AssignmentUOM, AssignmentUOMA)
SELECT C.DistributorID, CASE C.DistributorID WHEN 101 THEN 11 ELSE 12 END, C.PromotionCode, C.PromotionDescription, '{BASE}img/' || C.PromotionCode || '.png',
  '{BASE}img/' || C.PromotionCode || '-s.png', C.PromotionDescription, 1, C.PromotionPlanNumber, '2024-01-01 00:00:00', 0, 1, 10, 5, 1, A.RangeLow, A.PromotionAmount,
  'PCS', 'Keping', 'PCS', 'Keping'
FROM RtPromotionControl AS C JOIN RtPromotionAssignment AS A ON A.DistributorID = C.DistributorID AND A.PromotionPlanNumber = C.PromotionPlanNumber AND A.SlabNumber = 1;
-- free goods of the outlet's choice: buy 20 flour, 2 free among rice and sugar (assigned items of Quantity 0 wait for the adjustment screen);
-- added after the banner rows above, so it shows in no promotion list
INSERT INTO RtProductGroup(DistributorID, TenantID, GroupNumber, ItemNumber, ProductHierarchyCode, Quantity, UseInOr, SubHierarchyCode, ProductGroupID, BUOMItemNumber, IsUpdated) VALUES
 (101, 1, 7, 1006, 'F02', 1, 1, NULL, 7, 1006, 1), (101, 1, 8, 1003, 'F02', 0, 1, NULL, 8, 1003, 1), (101, 1, 8, 1005, 'F02', 0, 1, NULL, 9, 1005, 1);
INSERT INTO RtPromotionControl(DistributorID, TenantID, PromotionPlanNumber, PromotionCode, PromotionDescription, PromotionTypeCode, QualificationGroup, AssignmentGroup,
  RangeBasis, AmountBasis, ExclusionOption, PromotionIndicator, ConditionType, AllowPromotionQuota, PromotionQuota, ProRata, PromotionQuotaCode, HasQualifyProducts,
  PromotionRemarks, DisplayType, SlabType, IsUpdated) VALUES
 (101, 1, 7, 'PRM-FLOUR-CHOICE', 'Buy 20 Wheat Flour, choose 2 free', 4, 7, 8, 1, 1, 0, 'L', 'FREEGOODS', 0, 0, 'N', '', 1, 'Free goods of choice', 0, 0, 1);
INSERT INTO RtPromotionAssignment VALUES (101, 1, 7, 20, 999999, 1, 2, 1, 20, 1);
INSERT INTO RtCustomerPromotionMapping(DistributorID, TenantID, LocationID, CustomerID, CustomerHierarchyCode, PromotionPlanNumber, StartDate, EndDate, ActiveIndicator, SequenceNumber, Mapping_ID, IsUpdated)
VALUES (101, 1, 10, NULL, 'RT', 7, '2024-01-01 00:00:00', '2099-12-31 23:59:59', 1, 7, 7, 1);
INSERT INTO RtRoutePromotionQuota VALUES (101, 1, 10, 'rq-101-6', 1, 6, 'Q-SARD', 200, 35, 0);
INSERT INTO RtCustomerPromotionQuota VALUES (101, 1, 10, 'cq-101-6', 5001, 6, 'Q-SARD', 50, 12, 0);
INSERT INTO xdLocationPromotionQuota VALUES (101, 1, 10, 'lq-101-6', 6, 'Q-SARD', 500, 120, 0, 60);

-- ------------------------------------------------------------------ the outlet at each provider
INSERT INTO RtCustomer(DistributorID, TenantID, LocationID, CustomerID, CustomerCode, CustomerName, CustomerNameA, Address1, Address2, City, State, Zip, Phone, Email,
  ContactPerson, CategoryCode1, HierarchyCode, GeoCodeX, GeoCodeY, CustomerStatus, SalesMode, PaymentType, CustomerPriceLevel, AuthorizedItemListKey, CustomerPricingKey,
  SalesPromotionKey, TotalCreditLimit, TotalBalanceDue, IsTaxable, TaxID, PointsAccumulated) VALUES
 (101, 1, 10, 5001, 'C5001', 'Kedai Runcit Ali', 'Kedai Runcit Ali', '23 Jalan Bunga Raya', 'Taman Melati', 'Kuala Lumpur', 'WP Kuala Lumpur', '53100', '60123456789', 'ali@example.com',
  'Ali Hassan', 1, 'RTGR', 3.2131, 101.7241, 1, 1, 1, 0, 1, 1, 1, 3000, 420.50, 1, '1', 320),
 (101, 1, 10, 5002, 'C5002', 'Mini Market Mei Ling', 'Pasar Mini Mei Ling', '5 Jalan Pudu', NULL, 'Kuala Lumpur', 'WP Kuala Lumpur', '55100', '60177777777', NULL,
  'Tan Mei Ling', 1, 'RTGR', 3.1390, 101.7010, 1, 1, 1, 0, 1, 1, 1, 2000, 0, 1, '1', 0),
 (201, 2, 20, 7001, 'C7001', 'Kedai Runcit Ali', 'Kedai Runcit Ali', '23 Jalan Bunga Raya', 'Taman Melati', 'Kuala Lumpur', 'WP Kuala Lumpur', '53100', '60123456789', 'ali@example.com',
  'Ali Hassan', 1, 'RTGR', 3.2131, 101.7241, 1, 1, 1, 0, 1, 1, 1, 1500, 0, 1, '1', 0);
INSERT INTO RtCustomerInfo(DistributorID, TenantID, LocationID, CustomerID, Address1, City, State, Zip, OwnerName, DateofRegistration, TaxNumber, MinimumXOOrderValue, MinimumXOOrderFactorUOM)
VALUES (101, 1, 10, 5001, '23 Jalan Bunga Raya', 'Kuala Lumpur', 'WP Kuala Lumpur', '53100', 'Ali Hassan', '2023-06-01 00:00:00', 'TX-5001', 20, 'PCS'),
 (101, 1, 10, 5002, '5 Jalan Pudu', 'Kuala Lumpur', 'WP Kuala Lumpur', '55100', 'Tan Mei Ling', '2023-09-01 00:00:00', NULL, 20, 'PCS'),
 (201, 2, 20, 7001, '23 Jalan Bunga Raya', 'Kuala Lumpur', 'WP Kuala Lumpur', '53100', 'Ali Hassan', '2023-06-01 00:00:00', 'TX-5001', 10, 'BTL');
INSERT INTO RtCreditDetail VALUES (101, 1, 5001, 3000, 420.50, 0, 0), (201, 1, 7001, 1500, 0, 0, 0);
INSERT INTO RtPendingInvoice VALUES (101, 10, 5001, 1, 31, 1, 'SAP-900011', 9011, 'INV', '2024-05-02 00:00:00', 260.50, 160.50, 100, '2024-06-01 00:00:00', 0, 0, 1, 1),
 (101, 10, 5001, 1, 31, 1, 'SAP-900012', 9012, 'INV', '2024-05-20 00:00:00', 260.00, 260.00, 0, '2024-06-19 00:00:00', 1, 0, 1, 2);

-- coupons
INSERT INTO RtCouponMaster VALUES (101, 11, 1, 'WELCOME10', 'RM10 off your order of RM80 or more', 1, 1, 80, 10, 10, 'One use per outlet.', '2024-01-01 00:00:00', '2099-12-31 23:59:59', '{BASE}img/coupon-welcome10.png', '2024-01-01 00:00:00', 1, 1),
 (101, 11, 2, 'SAVE5PCT', '5% off, at most RM15', 0, 2, 50, 5, 15, 'Valid on every product.', '2024-01-01 00:00:00', '2099-12-31 23:59:59', '{BASE}img/coupon-save5pct.png', '2024-01-01 00:00:00', 3, 2);
INSERT INTO RtCouponQuota VALUES (101, 1, 1000, 10000, 120, 1200), (101, 2, 500, 7500, 10, 150);
INSERT INTO RtCustomerCouponMapping(DistributorID, TenantID, LocationID, CustomerID, CouponNumber, CustomerHierarchyCode, StartDate, EndDate, Mapping_ID, ActiveIndicator, IsActive)
VALUES (101, 1, 10, 5001, 1, 'RTGR', '2024-01-01 00:00:00', '2099-12-31 23:59:59', 1, 1, 1), (101, 1, 10, NULL, 2, 'RT', '2024-01-01 00:00:00', '2099-12-31 23:59:59', 2, 1, 1);

-- wallet and loyalty
INSERT INTO RtCustomerWallet VALUES (101, 10, 5001, 35.00, 12.50, 1250), (201, 20, 7001, 0, 0, 0);
INSERT INTO RtCustomerWalletTransaction VALUES (101, 1, 'wt-101-1', 10, 5001, 1, 0, '2024-04-10 09:30:00', 50.00, 'SRF-10012', 1, 'REFUND'),
 (101, 2, 'wt-101-2', 10, 5001, 2, 0, '2024-05-03 11:00:00', 15.00, 'SRF-10015', 1, 'ORDER');
INSERT INTO RtCustomerLoyaltyTransaction VALUES (101, 1, 'lt-101-1', 10, 5001, 0, 0, '2024-04-10 09:30:00', 800, 'SRF-10012', 1, NULL, 1, 'LE1'),
 (101, 2, 'lt-101-2', 10, 5001, 0, 0, '2024-05-03 11:00:00', 450, 'SRF-10015', 1, NULL, 1, 'LE2');
INSERT INTO xoGiftMaster VALUES (101, 11, 1, 'GIFT-MUG', 'Sunrise coffee mug', 'Mug kopi Sunrise', '{BASE}img/gift-mug.png', '{BASE}img/gift-mug-s.png', 300, 1, '2024-01-01 00:00:00'),
 (101, 11, 2, 'GIFT-APRON', 'Shop apron', 'Apron kedai', '{BASE}img/gift-apron.png', '{BASE}img/gift-apron-s.png', 500, 2, '2024-01-01 00:00:00'),
 (101, 11, 3, 'GIFT-HAMPER', 'Festive hamper', 'Hamper perayaan', '{BASE}img/gift-hamper.png', '{BASE}img/gift-hamper-s.png', 2000, 3, '2024-01-01 00:00:00');

-- order history (two earlier orders of the outlet; TransactionType 11: an order taken without the real-time stock check, as the app saves it)
INSERT INTO XoHstSOHeader VALUES (101, 1, 9001, 'SRF', 10012, 11, '2024-04-09 10:15:00', '2024-04-10 00:00:00', 1, 5001, 1, 40, 136.00, 7.92, 4.00, 139.92, 1, 1, 1, 'hist-9001', NULL, NULL, 0, 0, NULL, 0, 1),
 (101, 1, 9002, 'SRF', 10015, 11, '2024-05-02 16:40:00', '2024-05-03 00:00:00', 1, 5001, 1, 24, 150.00, 9.00, 0, 159.00, 1, 3, 2, 'hist-9002', 1, 'WELCOME10', 10, 0, NULL, 0, 1);
INSERT INTO xoHstSODetail VALUES (101, 1, 900101, 9001, 1, 1001, 'SRF-001', 'Sunrise Instant Noodles Chicken 75g', 'Mi Segera Ayam 75g', 'F01', '75g', '9555000000011', 30, 0.90, 0.20, 0, 0, '30', 'PCS', 0, 31, NULL),
 (101, 1, 900102, 9001, 2, 1004, 'SRF-004', 'Sunrise Palm Cooking Oil 2L', 'Minyak Masak Sawit 2L', 'F02', '2L', '9555000000042', 10, 11.50, 0, 0, 0, '10', 'PCS', 0, 31, NULL),
 (101, 1, 900201, 9002, 1, 1007, 'SRF-007', 'Sunrise Cream Crackers 400g', 'Biskut Krim 400g', 'F03', '400g', '9555000000073', 24, 4.20, 10.08, 0, 0, '2', 'BOX', 0, NULL, NULL);
INSERT INTO RTORDERHISTORY VALUES (101, 5001, 9001, 'SRF10012', 'SAP-800012', '2024-04-09 10:15:00', '2024-04-09 18:00:00', 1, '2024-04-10 00:00:00', 1, 0, 0),
 (101, 5001, 9002, 'SRF10015', 'SAP-800015', '2024-05-02 16:40:00', '2024-05-02 20:00:00', 3, '2024-05-03 00:00:00', 1, 0, 0);
INSERT INTO RtOrderHistory_Log VALUES (101, 5001, 1, 'SRF10012', 7, '2024-04-09 10:15:00', 1), (101, 5001, 1, 'SRF10012', 3, '2024-04-09 18:00:00', 2),
 (101, 5001, 1, 'SRF10012', 1, '2024-04-10 14:00:00', 3), (101, 5001, 1, 'SRF10015', 7, '2024-05-02 16:40:00', 4), (101, 5001, 1, 'SRF10015', 3, '2024-05-02 20:00:00', 5);
-- the invoices (sales documents) of the orders: DocumentNumber is the order's SAPNo in RTORDERHISTORY; the second delivers half the crackers
INSERT INTO xdSalesHeader VALUES (101, 5001, 9001, 'SAP-800012', '2024-04-09 18:00:00', 40, 136.00, 0, 7.92, 139.92, 4.00, 0, 1, 1, '2024-04-10 00:00:00', NULL, 0),
 (101, 5001, 9002, 'SAP-800015', '2024-05-02 20:00:00', 12, 50.40, 0, 3.02, 43.42, 0, 0, 1, 1, '2024-05-03 00:00:00', 'WELCOME10', 10);
INSERT INTO xdSalesDetail VALUES (101, 900101, 'SAP-800012', 1001, 'SRF-001', 'Sunrise Instant Noodles Chicken 75g', 'Mi Segera Ayam 75g', 'F01', '75g', '9555000000011', 30, 0.90, 0, 0.20, 0, 0, 1),
 (101, 900102, 'SAP-800012', 1004, 'SRF-004', 'Sunrise Palm Cooking Oil 2L', 'Minyak Masak Sawit 2L', 'F02', '2L', '9555000000042', 10, 11.50, 0, 0, 0, 0, 2),
 (101, 900201, 'SAP-800015', 1007, 'SRF-007', 'Sunrise Cream Crackers 400g', 'Biskut Krim 400g', 'F03', '400g', '9555000000073', 12, 4.20, 0, 0, 0.25, 0, 1);
INSERT INTO xoCustomerFavourites VALUES (101, 1, 10, 5001, 1001), (101, 1, 10, 5001, 1003);
INSERT INTO XoHeldOrder VALUES (101, 5001, 1005, 'SRF-005', 'Sunrise Refined Sugar 1kg', 5, '5', 'PCS', 'Keping', 14.25, 1, '', 0, 1, 0, '', 0);
INSERT INTO xoCustomerNotifications VALUES (101, 11, 1, 'Free delivery this week', 'Orders above RM150 ship free until Sunday.', NULL, 'high', 86400, 0, '2024-05-01 08:00:00', 3, '{BASE}img/notice-delivery.png');

-- briefs and tasks
INSERT INTO xnTaskDefinition VALUES (101, 1, 1, 'Shelf display photo', 'Foto paparan rak', '{BASE}img/task-shelf-banner.png', '{BASE}img/task-shelf.png', 7,
  'Photos may be used in Sunrise Foods trade material.', '2024-01-01 00:00:00'),
 (101, 2, 2, 'Noodle week poster', 'Poster minggu mi', '{BASE}img/task-poster-banner.png', '{BASE}img/task-poster.png', 0, 'Keep the poster up for one week.', '2024-01-01 00:00:00');
INSERT INTO xnCustomerTaskMapping VALUES (101, 1, 1, 5001, '2024-01-01 00:00:00', '2099-12-31 23:59:59', '2024-01-01 00:00:00', '2099-12-31 23:59:59'),
 (101, 2, 2, NULL, '2024-01-01 00:00:00', '2099-12-31 23:59:59', '2024-01-01 00:00:00', '2099-12-31 23:59:59');
INSERT INTO xnTaskInstruction VALUES (101, 1, 1, 'Stock the Sunrise shelf at eye level.', 'Susun rak Sunrise pada paras mata.'),
 (101, 1, 2, 'Take one photo of the whole shelf.', 'Ambil satu foto seluruh rak.'), (101, 2, 1, 'Put the poster at the entrance.', 'Letak poster di pintu masuk.');

-- home screen, product screen and theme templates
-- (PromotionCodes goes as it is into the app's SQL `PromotionCode IN (...)`: each code quoted)
INSERT INTO xdHomeScreenTemplate VALUES (101, 11, 1, 'HOME-GT', 'General trade home', '2024-01-01 00:00:00'), (201, 12, 1, 'HOME-GT', 'General trade home', '2024-01-01 00:00:00');
INSERT INTO xdHomeScreenTemplateMapping(DistributorID, PrincipleID, MappingID, HomeScreenTemplateID, DistributorCategoryCode) VALUES (101, 11, 1, 1, 'GT'), (201, 12, 1, 1, 'GT');
-- home block types: 1 promotion banners, 6 search-tag carousel, 7 products on offer, 8 product videos, 10 category carousel, 14 coupon banners,
-- 17 category icons, 4/5/12 product lists; PromotionCodes, ItemCodes and ProductHierarchyCodes go into IN (...) lists (quoted), SearchTags are ';'-separated codes
INSERT INTO xdHomeScreenBlock(DistributorID, PrincipleID, HomeScreenTemplateID, SearchBlockID, SearchBlockType, SearchBlockCode, SearchBlockDescription, SearchBlockDescriptionA,
  SearchTags, ItemCodes, ItemLimit, Orientation, ProductHierarchyCodes, PromotionCodes, SequenceNumber, FirebaseSearchBlockCode, ShowInNavigationMenu, NavigationMenuSequence,
  ChildSearchBlockList, Status, DisplayPromoProducts, ModifiedDateTime) VALUES
 (101, 11, 1, 1, 1, 'PROMOS', 'This week''s offers', 'Tawaran minggu ini', NULL, NULL, 5, 0, NULL, '''PRM-NDL-20SEN'',''PRM-OIL-10PCT'',''PRM-CURRY-B10F1'',''PRM-INV-RM5''', 1, 'home_promos', 1, 1, '1', 1, 1, '2024-01-01 00:00:00'),
 (101, 11, 1, 2, 17, 'CATEGORIES', 'Shop by category', 'Beli ikut kategori', NULL, NULL, 6, 1, '''F01'',''F02'',''F03''', NULL, 2, 'home_categories', 1, 2, '2', 1, 0, '2024-01-01 00:00:00'),
 (101, 11, 1, 3, 6, 'NEEDS', 'Shop by need', 'Beli ikut keperluan', 'noodles;staples', NULL, 8, 0, NULL, NULL, 3, 'home_needs', 0, 0, '3', 1, 0, '2024-01-01 00:00:00'),
 (101, 11, 1, 5, 8, 'VIDEO', 'Watch and cook', 'Tonton dan masak', NULL, '''SRF-001''', 3, 0, NULL, NULL, 5, 'home_video', 0, 0, '5', 1, 0, '2024-01-01 00:00:00'),
 (101, 11, 1, 4, 7, 'OFFERS', 'Products on offer', 'Produk tawaran', NULL, NULL, 8, 0, NULL, NULL, 4, 'home_offers', 0, 0, '4', 1, 1, '2024-01-01 00:00:00'),
 (201, 12, 1, 1, 3, 'DRINKS', 'Cold drinks', 'Minuman sejuk', 'drinks', 'BPB-001,BPB-002,BPB-003,BPB-004', 8, 0, 'B01,B02,B03', '''PRM-COLA-5PCT''', 1, 'home_drinks', 1, 1, '1', 1, 1, '2024-01-01 00:00:00');
INSERT INTO xdProductScreenTemplate VALUES (101, 11, 1, 'PRODUCT-GT', '2024-01-01 00:00:00');
INSERT INTO xdProductScreenTemplateMapping(DistributorID, PrincipleID, MappingID, ProductScreenTemplateID, DistributorCategoryCode) VALUES (101, 11, 1, 1, 'GT');
-- product screen block types: 1 the item's promotions, 2 its video, 3/4 rich description 1/2, 5 complementary, 6 supplementary products, 7 tabs
INSERT INTO xdProductScreenBlock VALUES (101, 11, 1, 1, 1, 'PROMOS', 'Offers on this product', 'Tawaran produk ini', 4, 0, 1, '1', 1),
 (101, 11, 1, 2, 3, 'DETAILS', 'Product details', 'Butiran produk', 1, 0, 2, '2', 1),
 (101, 11, 1, 3, 5, 'GOESWELL', 'Goes well with', 'Sesuai dengan', 6, 0, 3, '3', 1);
INSERT INTO xdAppThemeTemplate VALUES (101, 11, 1, 'THEME-SUNRISE', '2024-01-01 00:00:00');
INSERT INTO xdAppThemeTemplateMapping(DistributorID, PrincipleID, MappingID, AppThemeTemplateID, DistributorCategoryCode) VALUES (101, 11, 1, 1, 'GT');
INSERT INTO xdAppThemeAttributeMaster VALUES (101, 1, 1, 'Toolbar colour'), (101, 2, 6, 'Footer colour'), (101, 3, 3, 'Number pad colour');
INSERT INTO xdAppThemeTemplateAttribute VALUES (101, 1, 1, '#D84315'), (101, 1, 2, '#FFFFFF'), (101, 1, 3, '#BF360C');
DROP TABLE seed_item;
