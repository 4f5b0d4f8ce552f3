# Stand-in for the method model (UMA) of the framework, written from this project's callers.
# Spec of the EMF model from which genuma.py writes the org.eclipse.epf.uma interfaces, impl classes,
# UmaPackage/UmaFactory and the per-class item providers. The classifier ids and feature counts that the
# callers hard-code are asserted here (see FIXED_IDS and CHECK_FEATURES).

# Attribute types: the model's own data types (String, Boolean, Date, Uri, Integer, Double), the two
# enumerations, and 'boolean' (Ecore EBoolean, primitive).
def A(name, type='String', default=None, many=False):
    return dict(kind='attr', name=name, type=type, default=default, many=many)

def R(name, type, many=False, cont=False, opp=None, derived=False, container=False):
    return dict(kind='ref', name=name, type=type, many=many, cont=cont, opp=opp, derived=derived,
                container=container)

def C(name, supers, feats=(), abstract=False, desc=None):
    return dict(name=name, supers=list(supers), feats=list(feats), abstract=abstract, desc=desc)

CLASSES = [
    C('Element', [], abstract=True),
    C('NamedElement', ['Element'], [A('name', default='')], abstract=True),
    C('PackageableElement', ['NamedElement'], abstract=True),
    # exactly 7 features (ids 0-6): 005_estimation's generated classes count on it
    C('MethodElement', ['PackageableElement'], [
        A('guid'), A('briefDescription', default=''),
        R('ownedRules', 'Constraint', many=True, cont=True),
        R('methodElementProperty', 'MethodElementProperty', many=True, cont=True),
        A('suppressed', 'Boolean', 'false'), A('orderingGuide', default='')], abstract=True),
    C('Constraint', ['MethodElement'], [A('body', default='')]),
    C('MethodElementProperty', ['PackageableElement'], [A('value', default='')]),
    # ids 7-10
    C('DescribableElement', ['MethodElement'], [
        A('presentationName', default=''), R('presentation', 'ContentDescription', cont=True),
        A('shapeicon', 'Uri'), A('nodeicon', 'Uri')], abstract=True, desc='ContentDescription'),
    C('ContentDescription', ['MethodUnit'], [
        A('mainDescription', default=''), R('sections', 'Section', many=True, cont=True),
        A('externalId', default=''), A('keyConsiderations', default='')]),
    C('VariabilityElement', ['MethodElement'], [
        A('variabilityType', 'VariabilityType', 'na'),
        R('variabilityBasedOnElement', 'VariabilityElement')], abstract=True),
    # 20 features (ids 0-19)
    C('ContentElement', ['DescribableElement', 'VariabilityElement'], [
        R('supportingMaterials', 'SupportingMaterial', many=True),
        R('conceptsAndPapers', 'Concept', many=True),
        R('checklists', 'Checklist', many=True),
        R('guidelines', 'Guideline', many=True),
        R('examples', 'Example', many=True),
        R('assets', 'ReusableAsset', many=True),
        R('termdefinition', 'TermDefinition', many=True)], abstract=True),
    C('Section', ['VariabilityElement'], [
        A('sectionName', default=''), A('sectionDescription', default=''),
        R('subSections', 'Section', many=True, cont=True), R('predecessor', 'Section')]),
    C('WorkDefinition', ['MethodElement'], [
        R('precondition', 'Constraint', cont=True), R('postcondition', 'Constraint', cont=True)], abstract=True),
    C('FulfillableElement', ['MethodElement'], [R('fulfills', 'FulfillableElement', many=True)], abstract=True),
    C('Step', ['Section']),
    C('Task', ['ContentElement', 'WorkDefinition'], [
        R('performedBy', 'Role'), R('mandatoryInput', 'WorkProduct', many=True),
        R('output', 'WorkProduct', many=True), R('additionallyPerformedBy', 'Role', many=True),
        R('optionalInput', 'WorkProduct', many=True), R('steps', 'Step', many=True, cont=True),
        R('toolMentors', 'ToolMentor', many=True),
        R('estimationConsiderations', 'EstimationConsiderations', many=True)], desc='TaskDescription'),
    C('WorkProduct', ['ContentElement', 'FulfillableElement'], [
        R('reports', 'Report', many=True), R('templates', 'Template', many=True),
        R('toolMentors', 'ToolMentor', many=True),
        R('estimationConsiderations', 'EstimationConsiderations', many=True)],
        abstract=True, desc='WorkProductDescription'),
    C('Role', ['ContentElement'], [
        R('responsibleFor', 'WorkProduct', many=True),
        R('modifies', 'WorkProduct', many=True, derived=True)], desc='RoleDescription'),
    C('Guidance', ['ContentElement'], abstract=True, desc='GuidanceDescription'),
    C('ContentCategory', ['ContentElement'], abstract=True),
    C('CompositeRole', ['RoleDescriptor'], [R('aggregatedRoles', 'Role', many=True)]),
    C('Outcome', ['WorkProduct'], desc='WorkProductDescription'),
    C('Deliverable', ['WorkProduct'], [R('deliveredWorkProducts', 'WorkProduct', many=True)],
      desc='DeliverableDescription'),
    C('Checklist', ['Guidance']),
    C('Concept', ['Guidance']),
    C('Example', ['Guidance']),
    C('Guideline', ['Guidance']),
    C('Artifact', ['WorkProduct'], [
        R('containedArtifacts', 'Artifact', many=True, cont=True, opp='containerArtifact'),
        R('containerArtifact', 'Artifact', opp='containedArtifacts', container=True)],
        desc='ArtifactDescription'),
    C('ReusableAsset', ['Guidance']),
    C('Roadmap', ['Guidance']),
    C('SupportingMaterial', ['Guidance']),
    C('Template', ['Guidance']),
    C('TermDefinition', ['Guidance']),
    C('ToolMentor', ['Guidance']),
    C('Whitepaper', ['Concept']),
    C('WorkProductDescription', ['ContentDescription'], [
        A('impactOfNotHaving', default=''), A('reasonsForNotNeeding', default=''), A('purpose', default='')]),
    C('ArtifactDescription', ['WorkProductDescription'], [
        A('briefOutline', default=''), A('representationOptions', default=''),
        A('representation', default=''), A('notation', default='')]),
    C('DeliverableDescription', ['WorkProductDescription'], [
        A('externalDescription', default=''), A('packagingGuidance', default='')]),
    C('RoleDescription', ['ContentDescription'], [
        A('skills', default=''), A('assignmentApproaches', default=''), A('synonyms', default='')]),
    C('TaskDescription', ['ContentDescription'], [A('alternatives', default=''), A('purpose', default='')]),
    C('GuidanceDescription', ['ContentDescription'], [A('attachments', default='')]),
    C('PracticeDescription', ['ContentDescription'], [
        A('additionalInfo', default=''), A('application', default=''), A('background', default=''),
        A('goals', default=''), A('levelsOfAdoption', default=''), A('problem', default='')]),
    C('Discipline', ['ContentCategory'], [
        R('tasks', 'Task', many=True), R('subdiscipline', 'Discipline', many=True, cont=True),
        R('referenceWorkflows', 'Activity', many=True)]),
    C('DisciplineGrouping', ['ContentCategory'], [R('disciplines', 'Discipline', many=True)]),
    C('RoleSet', ['ContentCategory'], [R('roles', 'Role', many=True)]),
    C('RoleSetGrouping', ['ContentCategory'], [R('roleSets', 'RoleSet', many=True)]),
    C('Tool', ['ContentCategory'], [R('toolMentors', 'ToolMentor', many=True)]),
    C('WorkProductType', ['ContentCategory'], [R('workProducts', 'WorkProduct', many=True)]),
    C('Domain', ['ContentCategory'], [
        R('workProducts', 'WorkProduct', many=True), R('subdomains', 'Domain', many=True, cont=True)]),
    C('CustomCategory', ['ContentCategory'], [
        R('categorizedElements', 'DescribableElement', many=True),
        R('subCategories', 'ContentCategory', many=True)]),
    C('ProcessElement', ['DescribableElement'], abstract=True),
    # 18 features
    C('BreakdownElement', ['ProcessElement'], [
        A('prefix', default=''), A('isPlanned', 'Boolean', 'true'),
        A('hasMultipleOccurrences', 'Boolean', 'false'), A('isOptional', 'Boolean', 'false'),
        R('presentedAfter', 'BreakdownElement'), R('presentedBefore', 'BreakdownElement'),
        R('superActivities', 'Activity', opp='breakdownElements')],
        abstract=True, desc='BreakdownElementDescription'),
    # 22 features
    C('WorkBreakdownElement', ['BreakdownElement'], [
        A('isRepeatable', 'Boolean', 'false'), A('isOngoing', 'Boolean', 'false'),
        A('isEventDriven', 'Boolean', 'false'),
        R('linkToPredecessor', 'WorkOrder', many=True)], abstract=True),
    # breakdownElements is feature 27 (007_ui's item providers)
    C('Activity', ['WorkBreakdownElement', 'FulfillableElement', 'VariabilityElement', 'WorkDefinition'], [
        R('breakdownElements', 'BreakdownElement', many=True, opp='superActivities'),
        R('checklists', 'Checklist', many=True), R('concepts', 'Concept', many=True),
        R('examples', 'Example', many=True), R('guidelines', 'Guideline', many=True),
        R('reusableAssets', 'ReusableAsset', many=True), R('roadmaps', 'Roadmap', many=True),
        R('supportingMaterials', 'SupportingMaterial', many=True)], desc='ActivityDescription'),
    C('Descriptor', ['BreakdownElement'], [A('isSynchronizedWithSource', 'Boolean', 'true')],
      abstract=True, desc='DescriptorDescription'),
    C('Milestone', ['WorkBreakdownElement'], [R('requiredResults', 'WorkProductDescriptor', many=True)]),
    C('Phase', ['Activity'], desc='ActivityDescription'),
    C('Iteration', ['Activity'], desc='ActivityDescription'),
    C('TeamProfile', ['BreakdownElement'], [
        R('teamRoles', 'RoleDescriptor', many=True),
        R('superTeam', 'TeamProfile', opp='subTeam'),
        R('subTeam', 'TeamProfile', many=True, opp='superTeam')]),
    C('RoleDescriptor', ['Descriptor'], [
        R('role', 'Role'), R('modifies', 'WorkProductDescriptor', many=True, derived=True),
        R('responsibleFor', 'WorkProductDescriptor', many=True)]),
    C('WorkOrder', ['ProcessElement'], [
        A('linkType', 'WorkOrderType', 'finishToStart'), R('pred', 'WorkBreakdownElement')]),
    C('BreakdownElementDescription', ['ContentDescription'], [A('usageGuidance', default='')]),
    C('Package', ['NamedElement'], abstract=True),
    C('MethodPackage', ['MethodElement', 'Package'], [
        A('global', 'Boolean', 'false'), R('reusedPackages', 'MethodPackage', many=True),
        R('childPackages', 'MethodPackage', many=True, cont=True)], abstract=True),
    C('ContentPackage', ['MethodPackage'], [R('contentElements', 'ContentElement', many=True, cont=True)]),
    C('WorkProductDescriptor', ['Descriptor'], [
        R('workProduct', 'WorkProduct'), A('activityEntryState', default=''),
        A('activityExitState', default=''), R('deliverableParts', 'WorkProductDescriptor', many=True)]),
    # 25-31 are the role and work product relations (044_tailoring)
    C('TaskDescriptor', ['WorkBreakdownElement', 'Descriptor'], [
        R('task', 'Task'), R('selectedSteps', 'Section', many=True),
        R('additionallyPerformedBy', 'RoleDescriptor', many=True),
        R('assistedBy', 'RoleDescriptor', many=True),
        R('externalInput', 'WorkProductDescriptor', many=True),
        R('mandatoryInput', 'WorkProductDescriptor', many=True),
        R('optionalInput', 'WorkProductDescriptor', many=True),
        R('output', 'WorkProductDescriptor', many=True),
        R('performedPrimarilyBy', 'RoleDescriptor')]),
    C('ActivityDescription', ['BreakdownElementDescription'], [
        A('purpose', default=''), A('alternatives', default=''), A('howtoStaff', default='')]),
    C('DescriptorDescription', ['BreakdownElementDescription'], [A('refinedDescription', default='')]),
    C('ProcessDescription', ['ActivityDescription'], [A('scope', default=''), A('usageNotes', default='')]),
    C('DeliveryProcessDescription', ['ProcessDescription'], [
        A('scale', default=''), A('projectCharacteristics', default=''), A('riskLevel', default=''),
        A('estimatingTechnique', default=''), A('projectMemberExpertise', default=''),
        A('typeOfContract', default='')]),
    C('Process', ['Activity'], [
        R('includesPatterns', 'CapabilityPattern', many=True),
        R('defaultContext', 'MethodConfiguration'),
        R('validContext', 'MethodConfiguration', many=True)], abstract=True, desc='ProcessDescription'),
    # 12 features (005_estimation)
    C('MethodUnit', ['MethodElement'], [
        A('authors', default=''), A('changeDate', 'Date'), A('changeDescription', default=''),
        A('version', default=''), R('copyrightStatement', 'SupportingMaterial')], abstract=True),
    C('ProcessPlanningTemplate', ['Process'], [R('basedOnProcesses', 'Process', many=True)]),
    C('MethodConfiguration', ['MethodUnit'], [
        A('presentationName', default=''),
        R('methodPluginSelection', 'MethodPlugin', many=True),
        R('methodPackageSelection', 'MethodPackage', many=True),
        R('processViews', 'ContentCategory', many=True),
        R('defaultView', 'ContentCategory'),
        R('baseConfigurations', 'MethodConfiguration', many=True),
        R('subtractedCategory', 'ContentCategory', many=True),
        R('addedCategory', 'ContentCategory', many=True)]),
    C('MethodPlugin', ['MethodUnit'], [
        A('presentationName', default=''), A('userChangeable', 'Boolean', 'true'),
        A('supporting', 'boolean', 'false'),
        R('methodPackages', 'MethodPackage', many=True, cont=True),
        R('bases', 'MethodPlugin', many=True)]),
    C('Practice', ['Guidance'], [
        R('subPractices', 'Practice', many=True, cont=True),
        R('contentReferences', 'ContentElement', many=True),
        R('activityReferences', 'Activity', many=True)], desc='PracticeDescription'),
    C('ProcessComponent', ['ProcessPackage', 'MethodUnit'], [R('process', 'Process', cont=True)]),
    C('ProcessPackage', ['MethodPackage'], [
        R('processElements', 'ProcessElement', many=True, cont=True),
        R('diagrams', 'Diagram', many=True, cont=True)]),
    C('EstimationConsiderations', ['Guidance']),
    C('Estimate', ['Guidance']),
    C('EstimatingMetric', ['Guidance']),
    C('Technique', ['Guidance']),
    C('WorkProductGuideline', ['Guidance']),
    C('Report', ['Guidance']),
    C('CapabilityPattern', ['Process'], desc='ProcessDescription'),
    C('DeliveryProcess', ['Process'], [
        R('educationMaterials', 'SupportingMaterial', many=True),
        R('communicationsMaterials', 'SupportingMaterial', many=True)], desc='DeliveryProcessDescription'),
    C('MethodLibrary', ['MethodUnit'], [
        A('presentationName', default=''),
        R('methodPlugins', 'MethodPlugin', many=True, cont=True),
        R('predefinedConfigurations', 'MethodConfiguration', many=True, cont=True)]),
    # diagram interchange (process diagrams kept in process packages)
    C('DiagramElement', ['MethodElement'], [
        A('isVisible', 'Boolean', 'true'), R('reference', 'Reference', many=True),
        R('property', 'Property', many=True, cont=True)], abstract=True),
    C('GraphElement', ['DiagramElement'], [
        R('position', 'Point', cont=True), R('contained', 'DiagramElement', many=True, cont=True),
        R('semanticModel', 'SemanticModelBridge', cont=True),
        R('anchorage', 'GraphConnector', many=True, cont=True)], abstract=True),
    C('GraphNode', ['GraphElement'], [R('size', 'Dimension', cont=True)]),
    C('GraphEdge', ['GraphElement'], [R('waypoints', 'Point', many=True, cont=True)]),
    C('Diagram', ['GraphNode'], [A('zoom', 'Double'), R('viewpoint', 'Point', cont=True)]),
    C('Property', ['DiagramElement'], [A('key', default=''), A('value', default='')]),
    C('Point', ['Element'], [A('x', 'Double'), A('y', 'Double')]),
    C('Dimension', ['Element'], [A('width', 'Double'), A('height', 'Double')]),
    C('Reference', ['DiagramElement'], [
        A('isIndividualRepresentation', 'Boolean', 'false'), R('referenced', 'DiagramElement')]),
    C('SemanticModelBridge', ['DiagramElement'], [A('presentation', default='')], abstract=True),
    C('UMASemanticModelBridge', ['SemanticModelBridge'], [R('element', 'MethodElement')]),
    C('SimpleSemanticModelElement', ['SemanticModelBridge'], [A('typeInfo', default='')]),
    C('LeafElement', ['DiagramElement'], abstract=True),
    C('TextElement', ['LeafElement'], [A('text', default='')]),
    C('Image', ['LeafElement'], [A('uri', 'Uri'), A('mimeType', default='')]),
    C('GraphConnector', ['GraphElement'], [R('graphEdge', 'GraphEdge', many=True)]),
    C('CoreSemanticModelBridge', ['SemanticModelBridge']),
    C('DiagramLink', ['DiagramElement'], [
        A('zoom', 'Double'), R('viewport', 'Point', cont=True), R('diagram', 'Diagram')]),
]

ENUMS = {
    'VariabilityType': ['na', 'contributes', 'extends', 'replaces', 'localContribution',
                        'localReplacement', 'extendsReplaces'],
    'WorkOrderType': ['finishToStart', 'finishToFinish', 'startToStart', 'startToFinish'],
}

# the model's data types and their instance classes
DATATYPES = {'String': 'java.lang.String', 'Boolean': 'java.lang.Boolean', 'Date': 'java.util.Date',
             'Uri': 'java.net.URI', 'Integer': 'java.lang.Integer', 'Float': 'java.lang.Float',
             'Double': 'java.lang.Double'}

# classifier ids the callers hard-code (044 SuppressionRuleFactory, 023 LibraryFeatureValueGetter)
FIXED_IDS = {
    'Task': 14, 'Role': 16, 'Outcome': 20, 'Deliverable': 21, 'Checklist': 22, 'Artifact': 26,
    'Domain': 49, 'Activity': 53, 'Milestone': 56, 'Phase': 57, 'Iteration': 58, 'TeamProfile': 59,
    'RoleDescriptor': 60, 'ContentPackage': 64, 'WorkProductDescriptor': 65, 'TaskDescriptor': 66,
    'MethodPlugin': 78, 'Practice': 80, 'ProcessComponent': 87, 'ProcessPackage': 88,
    'EstimationConsiderations': 92, 'Report': 97, 'CapabilityPattern': 101, 'DeliveryProcess': 103,
    'MethodLibrary': 112,
}

# classifiers in id order; None marks a slot that the next unfixed classifier of FILL takes
ORDER_FILL = [c['name'] for c in CLASSES] + list(ENUMS) + list(DATATYPES)

# feature counts and ids that the callers hard-code
CHECK_COUNTS = {'MethodElement': 7, 'DescribableElement': 11, 'MethodUnit': 12, 'ContentElement': 20,
                'Guidance': 20}
CHECK_FEATURES = {
    ('DescribableElement', 'presentationName'): 7, ('DescribableElement', 'presentation'): 8,
    ('DescribableElement', 'shapeicon'): 9, ('DescribableElement', 'nodeicon'): 10,
    ('MethodUnit', 'authors'): 7, ('MethodUnit', 'copyrightStatement'): 11,
    ('ContentElement', 'variabilityType'): 11, ('ContentElement', 'assets'): 18,
    ('ContentElement', 'termdefinition'): 19,
    ('Activity', 'presentation'): 8, ('Activity', 'breakdownElements'): 27,
    ('TaskDescriptor', 'additionallyPerformedBy'): 25, ('TaskDescriptor', 'assistedBy'): 26,
    ('TaskDescriptor', 'externalInput'): 27, ('TaskDescriptor', 'mandatoryInput'): 28,
    ('TaskDescriptor', 'optionalInput'): 29, ('TaskDescriptor', 'output'): 30,
    ('TaskDescriptor', 'performedPrimarilyBy'): 31,
}
